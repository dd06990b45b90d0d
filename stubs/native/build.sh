#!/bin/sh
# Builds the stand-ins of the scanner SDK's colour-code libraries from colorcode_stub.c with the
# machine's gcc, for the machine it runs on (x86 or Arm):
#   libColorCodeV1Decoder.so, libColorCodeV2Decoder.so, libColorCodeImgUtils.so
# usage: stubs/native/build.sh OUTDIR   (JAVA_HOME may be set; otherwise found from javac)
set -e
out=${1:?usage: build.sh OUTDIR}
src=$(cd "$(dirname "$0")" && pwd)/colorcode_stub.c
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
for lib in V1:ColorCodeV1Decoder V2:ColorCodeV2Decoder IMGUTILS:ColorCodeImgUtils; do
	gcc -shared -fPIC -O2 -std=c99 -D"CC_${lib%%:*}" -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
		-o "$out/lib${lib#*:}.so" "$src"
done
