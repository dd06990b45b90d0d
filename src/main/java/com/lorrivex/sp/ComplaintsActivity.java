/*
 * Collects a product complaint form, validates it and posts it as JSON to the complaint endpoint.
 * The product name, date and origin come from a Goods extra passed in by actionStart. The user can
 * pick a picture through the system content picker. The picker's reply goes through
 * onActivityResult, getSelectDirFromIntent and uri2filePath, which fill selectFileDir and bitmap.
 * On submit, checkInputInformation must pass before commitComplaints builds a
 * NativeComplaintRequest, attaches the picture as Base64 when a path was found, and sends it while
 * a progress dialog is shown. A four-digit code made on the device acts as the captcha that the
 * user must type back.
 */
package com.lorrivex.sp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.ComplaintInnerResponse;
import com.lorrivex.sp.bean.Goods;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.bean.NativeComplaintRequest;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.BitmapTools;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComplaintsActivity extends BaseActivity implements View.OnClickListener{
	
	private final String TAG =ComplaintsActivity.class.getSimpleName();
	private Context mContext;
	/**商品名称*/
	private TextView productName;
    /**生产日期*/
	private TextView productDate;
	/**产地*/
    private TextView productLocal;
	/**质量投诉*/
	private RadioButton productQuality;
	/**健康投诉*/
	private RadioButton productHealth;
	/**选择购买地点*/
	private EditText productBuyLocal;
	/**投诉详情*/
	private EditText productBuyInfo;
     /**选择文件按钮*/
	private Button productSelect;
	/**图片*/
	private ImageView productSelectIv;
	/**投诉人姓名*/
	private EditText peopName;
	/**投诉人联系电话*/
	private EditText peopPhone;
	/**填写投诉人E-mail*/
	private EditText peopEMail;
	/**请输入验证码*/
	private EditText randomCaptcha;
	/**随机数*/
	private TextView productRandomNum;
	/**更换验证码*/
	private TextView chengeRandom;
	/**提交*/
	private Button submits;
	private Goods  mGoods;
	private LinearLayout mBackLL;
	private TextView mTitleTV;
	BaseService service;
	
	 /**选择的图片路径*/
    private String selectFileDir;
    protected PopupWindow pop = null;
    private Resources resources;
    private final String IMAGE_TYPE ="image/*";
    private final int IMAGE_CODE =15;
    /**
     * Replaced by chengeRandom inside initView before the form is shown; checkInputInformation
     * compares the typed code against whatever value this holds at submit time.
     */
    private String currentRandomNum="5478";
    /**投诉类型：(quality:质量；health :健康信息) 默认是0*/
    private int  complaintType = 0;
    /**
     * Matched against the whole trimmed phone text, so only 9 to 12 digits and nothing else pass;
     * for example "0123456789" passes and "+0123456789" fails.
     */
    private String phoneRexp = "[0-9]{9,12}";
    private String mailRexp = "([0-9A-Za-z\\-_\\.]+)@([0-9A-Za-z]+\\.[A-Za-z]{2,4}(\\.[A-Za-z]{2,4})?)";
    Bitmap bitmap=null;
    private String good_file;
    private String good_url;
    private String code;
    
    /**
     * Returns false so the ScrollView still handles the touch itself and keeps scrolling.
     */
    private View.OnTouchListener scollTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the response callbacks and helpers, which use it after onCreate returns.
		mContext=this;
		setContentView(R.layout.complaints_problem);
		resources = getResources();
		initView();
	}

	private void initView() {
		// May be null when the activity is started without a goods extra; the three product fields
		// then show dashes, and those dashes are what commitComplaints sends.
		mGoods = (Goods) getIntent().getSerializableExtra("goods");
		ScrollView scrollview = (ScrollView)findViewById(R.id.scrollview);
		scrollview.setOnTouchListener(scollTouchListener);
		
		productName = (TextView) findViewById(R.id.probl_product_name);
		productDate = (TextView) findViewById(R.id.probl_product_date);
		productLocal = (TextView)findViewById(R.id.probl_product_local);
		if(mGoods!=null){
			productName.setText(mGoods.getName());
			productDate.setText(mGoods.getProduceDate());
			productLocal.setText(mGoods.getOrigin());
		}else{
			productName.setText("- - -");
			productDate.setText("- - -");
			productLocal.setText("- - -");
		}
		productQuality = (RadioButton) findViewById(R.id.rb_quality);
		productHealth =  (RadioButton) findViewById(R.id.rb_health);
		productBuyLocal = (EditText) findViewById(R.id.et_pro_buy_local);
		productBuyInfo = (EditText) findViewById(R.id.et_pro_info);
		productSelect = (Button) findViewById(R.id.bt_pro_select);
		productSelectIv = (ImageView) findViewById(R.id.tv_pro_select_iv);
		peopName = (EditText)findViewById(R.id.et_pro_peop_name);
		peopPhone = (EditText)findViewById(R.id.et_pro_peop_teleph);
		peopEMail = (EditText)findViewById(R.id.et_pro_peop_email);
		randomCaptcha = (EditText)findViewById(R.id.et_pro_random);
		productRandomNum = (TextView)findViewById(R.id.tv_random_num);
		// Runs right after productRandomNum is found, so the first code appears at once.
		chengeRandom();
		
		chengeRandom = (TextView)findViewById(R.id.tv_pro_chenge_random);
		mBackLL=(LinearLayout)findViewById(R.id.left);
		mTitleTV=(TextView)findViewById(R.id.title);
		mBackLL.setVisibility(View.VISIBLE);
		mTitleTV.setVisibility(View.VISIBLE);
		mTitleTV.setText(getResources().getString(R.string.complaint));
		
		
		submits = (Button) findViewById(R.id.bt_pro_submit);
		productSelect.setOnClickListener(this);
		chengeRandom.setOnClickListener(this);
		submits.setOnClickListener(this);	
		RadioGroup rg = (RadioGroup)findViewById(R.id.rg);
		rb = (RadioButton)findViewById(rg.getCheckedRadioButtonId());	
	}

	@Override
	public void onClick(View view) {
		// Only the picker button, the change-code text and the submit button are registered to
		// this listener in initView; any other view routed here just hides the soft keyboard.
		switch(view.getId()){
		case R.id.bt_pro_select://选择文件
			selectFile();
			break;
		case R.id.tv_pro_chenge_random://更换验证码
			chengeRandom();
			break;
		case R.id.bt_pro_submit://提交
			submit(view);
			break;
		default :
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
			break;
		}
		
	}

	/**
	 * 选择文件
	 */
	private void selectFile() {
		
		// ACTION_GET_CONTENT with an image type lets any installed picker answer; its reply
		// returns to onActivityResult under IMAGE_CODE.
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);  
		getAlbum.setType(IMAGE_TYPE);
	       
        try {  
                startActivityForResult(getAlbum, IMAGE_CODE);  
        } catch (ActivityNotFoundException e) {  
        	// Shown when no activity on the device handles the picker intent.
        	Toast.makeText(mContext, resources.getString(R.string.pictures_select_failure), Toast.LENGTH_SHORT).show(); 
        }  
		
	}
	 @Override  
	 public void onActivityResult(int requestCode, int resultCode, Intent intent) {  
		 
		 Lg.d("dxf", "--onActivityResult--requestCode:" + requestCode+" resultCode:"+resultCode);
		 
         // The result code is only logged; a reply that carries no intent is ignored inside
         // getSelectDirFromIntent.
         if (requestCode == IMAGE_CODE) {  
     		 
                 getSelectDirFromIntent(intent, IMAGE_CODE);
         } 
	    
	 }  
	  private void getSelectDirFromIntent(final Intent intent, int requestCode) {
		 
	        if(intent != null){
	        	
	            Uri selectedImage = intent.getData();
	            selectFileDir = uri2filePath(selectedImage);
	            // BitmapTools.getimage runs before the empty-path check below, so both
	            // selectFileDir and bitmap are replaced on every reply that carries an intent.
	            bitmap= BitmapTools.getimage(selectFileDir);
	            Lg.d("dxf", "selectFileDir " + selectFileDir);
	            // Only a non-empty path updates the preview; an empty path leaves selectFileDir as
	            // "", so commitComplaints attaches no image.
	            if(selectFileDir != null && selectFileDir.length() > 0){
	            	setselectFileDir(selectFileDir, bitmap);
	            }
	        }
	    }
	 /**
	  * Stores the path and shows the preview; a null bitmap leaves the previous preview image in
	  * place.
	  */
	 public void setselectFileDir(String filePath,Bitmap bitmap){
		 
		 this.selectFileDir = filePath;
		if (bitmap!=null) {
			
			productSelectIv.setImageBitmap(bitmap);
		}
		    	
	 }
	 /**
	  * Turns a content Uri into a file path from the MediaColumns.DATA column. Image document Uris
	  * (API 19+) are looked up by id in the external images table. Returns "" when no row, no DATA
	  * column or no image id is found.
	  */
	 public String uri2filePath(Uri uri){
	      String  path="";   
	      boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	      if( isKitKat && DocumentsContract.isDocumentUri(mContext, uri)){  
	               
	             String wholeID = DocumentsContract.getDocumentId(uri);  
	             // Expects a document id of the form "type:id"; for example, "image:42" yields
	             // "42". Other documents (a download's "42", "primary:DCIM/a.jpg") name no image row.
	             String[] split =wholeID.split(":");
	             if (split.length < 2 || !"image".equals(split[0])) {
	            	 return path;
	             }
	             String id =split[1];  
	          
	             String[] column ={MediaColumns.DATA};       
	             String sel =MediaColumns._ID +"=?";       
	             Cursor cursor = mContext.getContentResolver().  
	                             query (MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
	                                    column,   
	                                    sel,   
	                                    new String [] {id }, null );       
	            // The projection holds DATA only, so its index is looked up once and read from the
	            // single row matched by _ID.
	            int columnIndex = cursor.getColumnIndex(column[0]);   
	            if  (cursor.moveToFirst()) {  
	                   path =cursor.getString(columnIndex);  
	                   
	            }  
	            cursor.close();  
	      } else {  
	    	  
	    	    String[] projection = { MediaColumns.DATA };
	            Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
	            // A provider without a DATA column (a picture kept online) gives no path.
	            if (cursor != null) {
	            	int column_index = cursor.getColumnIndex(MediaColumns.DATA);
	            	if (column_index >= 0 && cursor.moveToFirst()) {
	            		path = cursor.getString(column_index);
	            	}
	            	cursor.close();
	            }
	             
	      }  	 
	     return path;   
	}
	/**
	 * 换一个验证码
	 */
	private void chengeRandom() {
		StringBuffer  sb = new StringBuffer();
		Random random = new Random();  
		for(int i =0;i<4;i++){
			
			// nextInt(9) yields 0 to 8, so each of the four digits is one of those nine values,
			// for example "3071"; keeping the code as a string preserves leading zeros.
			int nextInt = random.nextInt(9);
			sb.append(nextInt);
		}
		currentRandomNum =sb.toString();
		// The TextView is null if this runs before initView has found it.
		if (productRandomNum!=null) {
			
			productRandomNum.setText(currentRandomNum);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

	   // Reports touches that no child view consumed as not handled.
	   return false;

	}
	
	
	RadioButton rb;

	/**
	 * Validation runs first, and nothing is sent unless every check passes.
	 */
	public void submit(View view) {
		boolean checkInput = checkInputInformation();
		 
		if (checkInput) {
			commitComplaints();
		}
		
	}
	/**
	 * 校验输入的信息的正确性
	 */
	private boolean checkInputInformation() {
		  boolean checkInput = false;
		  // When neither radio button is checked, complaintType keeps its last value, which starts
		  // at 0.
		  if (productQuality.isChecked()) {
			complaintType=0;
		  } else if (productHealth.isChecked()) {
			complaintType=1;
		 }
		 // The checks run in order and stop at the first failure, which shows one toast; only when
		 // all pass does the final else set the result to true.
		 if (checkLenth(productBuyLocal)) {
			Toast.makeText(mContext.getApplicationContext(), resources.getString(R.string.please_input_buy_site), Toast.LENGTH_SHORT).show();
		} else if (checkLenth(productBuyLocal, 50)) {
			Toast.makeText(mContext.getApplicationContext(), resources.getString(R.string.buy_site_length_50), Toast.LENGTH_SHORT).show();
		} else if (checkLenth(productBuyInfo)) {
			Toast.makeText(mContext.getApplicationContext(), resources.getString(R.string.please_input_complaint_details), Toast.LENGTH_SHORT).show();
		} else if (checkLenth(peopName,10)) {
			Toast.makeText(mContext.getApplicationContext(), resources.getString(R.string.the_complainant_length_10), Toast.LENGTH_SHORT).show();
		} else if (checkLenth(peopPhone)) {
			Toast.makeText(mContext.getApplicationContext(), resources.getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show();
		} else if (!isMatcher(phoneRexp,peopPhone.getText().toString().trim())) {
			Toast.makeText(mContext.getApplicationContext(), resources.getString(R.string.please_input_correct_phone), Toast.LENGTH_SHORT).show();
		} else if (!checkLenth(peopEMail)&&!isMatcher(mailRexp,peopEMail.getText().toString().trim())) {
			Toast.makeText(mContext.getApplicationContext(), resources.getString(R.string.please_input_correct_email_address), Toast.LENGTH_SHORT).show();
		} else if (checkLenth(randomCaptcha)) {
			Toast.makeText(mContext.getApplicationContext(), resources.getString(R.string.please_input_verification_code), Toast.LENGTH_SHORT).show();
		} else if (!currentRandomNum.equals(randomCaptcha.getText().toString().trim())) {
			Toast.makeText(mContext.getApplicationContext(), resources.getString(R.string.please_input_correct_verification_code), Toast.LENGTH_SHORT).show();
		}else  {
			checkInput=true;
		}
		
		return checkInput;
	}

	/**
	 * Compiles the pattern on every call and requires the whole string to match; for example
	 * "12345678901" matches [0-9]{9,12} but "tel 123456789" does not.
	 */
	public boolean isMatcher(String rexp,String  s) {
	  Pattern p = Pattern.compile(rexp);
	  Matcher m = p.matcher(s);
	  boolean march;
	  if (m.matches()) {
		  march =true;
	  } else {
		  march=false;
	  }
	 return march;
	}
	public boolean checkLenth(EditText  edittext) {
		// True when the field is missing or holds only whitespace.
		return edittext == null ||edittext.getText().toString().trim().length() == 0;
	}
	public boolean checkLenth(EditText  edittext,int leng) {
		// True only when the trimmed text is non-empty and at least leng characters long; for leng
		// 10, "abcdefghij" gives true and "" gives false.
		return  edittext != null &&edittext.getText().toString().trim().length() != 0 &&edittext.getText().toString().trim().length() >= leng;
	}
	
	/**
	 * 请求信息
	 */
	private void commitComplaints(){
		// The dialog stays up until one of the two callbacks below closes it.
		DialogHelper.showProgressDialog(mContext, resources.getString(R.string.submit_complaint_info_loading));
		
		// Empty string when no member card number has been stored.
		String member = Cfg.loadStr(mContext, "member_cardno", "");
		NativeComplaintRequest  nativeComplaintRequest  = new NativeComplaintRequest();
		nativeComplaintRequest.setMemberinfoId(member);
		nativeComplaintRequest.setBuyPlace(productBuyLocal.getText().toString());
		nativeComplaintRequest.setComplaintInfo(productBuyInfo.getText().toString());
		nativeComplaintRequest.setComplaintMan(peopName.getText().toString());
		nativeComplaintRequest.setMobileNo(peopPhone.getText().toString());
		nativeComplaintRequest.setEmail(peopEMail.getText().toString()+"");
		nativeComplaintRequest.setGoodsName(productName.getText().toString());
		nativeComplaintRequest.setReleaseDate(productDate.getText().toString());
		nativeComplaintRequest.setOrigin(productLocal.getText().toString());
		nativeComplaintRequest.setComplaintType(complaintType);
		// selectFileDir is null before any pick and "" when no path was resolved; only a non-empty
		// path attaches the bitmap, which encodes to null if no bitmap was loaded.
		if (!"".equals(selectFileDir)&&selectFileDir!=null) {
			nativeComplaintRequest.setEncoadImageStr(bitmapToBase64(bitmap));
		}
		
		String param = AbJsonUtil.toJson(nativeComplaintRequest);
		Lg.i(TAG, "投诉请求参数"+param);
		service = new BaseService(mContext.getApplicationContext());
		
		String url = FinalConstant.COMPLAINT;
		Lg.i(TAG, "投诉请求url"+url);
		
		// The callbacks run after this method returns; onSuccess closes the dialog on every path,
		// including a non-200 status and a null response or message, and onFailure closes it as
		// well.
		service.executePostRequest(url, param, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Lg.i(TAG, "statusCode="+statusCode+"\n content="+content);
				
				if (statusCode==200) {
					
					ComplaintInnerResponse ciResponse = (ComplaintInnerResponse) AbJsonUtil.fromJson(content,ComplaintInnerResponse.class);
					if (ciResponse!=null) {
						MessageStatus messageSatus = ciResponse.getResultMessage();
						
						
						if (messageSatus!=null) {
							
							// Status "0" means the complaint was accepted; any other status shows
							// the failure toast, while a missing message shows nothing at all.
							if ("0".equals(messageSatus.getStatus())) {
								
								back(productName);
								MyToast.showShort(mContext, resources.getString(R.string.complaint_success));
								
							}else{
								MyToast.showShort(mContext, resources.getString(R.string.complaint_failure));
							}
						}
						
						
					}
				}
				DialogHelper.closeProgressDialog();
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Lg.i(TAG, "Throwable="+arg0+"\n arg1="+arg1);
				MyToast.showShort(mContext, R.string.commit_complaints_failure);
				DialogHelper.closeProgressDialog();
			}
		});
		
	}

	/**
	 * bitmap转成base64
	 */
	 public static  String bitmapToBase64(Bitmap bitmap) {
		    // Encodes the bitmap as a JPEG at quality 100, and Base64.DEFAULT inserts line breaks
		    // into the output text; a null bitmap gives null.
		    java.io.ByteArrayOutputStream baos = null;
	        String result = null;
	        if (bitmap != null) {
	        try {
	            baos = new java.io.ByteArrayOutputStream();
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	            
	            baos.flush();
	            baos.close();
	            
	            // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read
	            // here.
	            result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	        } catch (IOException e) {
	            e.printStackTrace();
	        }finally{
	        	   try {
					baos.flush();
					 baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	     
		    }
	        return result;
	    }
	

	/**
	 * Convert Base64 Code into Image 
	 * @param base64Data
	 * @return Bitmap
	 */
	 public static Bitmap base64ToBitmap(String base64Data) {
	     // Reverses bitmapToBase64; Base64.decode throws IllegalArgumentException on malformed
	     // text, and decodeByteArray returns null when the bytes are not an image.
	     byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
	     return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	 }
	
		/**
		 * Puts the goods in the "goods" extra that initView reads back with getSerializableExtra;
		 * a null goods leads to the dashed placeholders.
		 */
		public static void actionStart(Activity mActivity,Goods mgGoods) {
			Intent intent = new Intent(mActivity,ComplaintsActivity.class);
			intent.putExtra("goods", mgGoods);
			mActivity.startActivity(intent);
		}
}
