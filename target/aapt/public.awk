BEGIN { print "<resources>" }
FNR==NR { if ($1=="spec") { split($4,a,/[:\/]/); k=a[2]"/"a[3]; gsub(/\./,"_",k); real[k]=a[3] } next }
/static final class / { t=$5; next }
t!="styleable" && /static final int [A-Za-z0-9_]+ = (0x[0-9a-fA-F]+|[0-9]+);/ { sub(/;/,"",$7); k=t"/"$5
  if (t=="id") print "<item type=\"id\" name=\""$5"\"/>"
  if (t=="id" || k in real) print "<public type=\""t"\" name=\""(t=="id"?$5:real[k])"\" id=\""$7"\"/>" }
END { print "</resources>" }