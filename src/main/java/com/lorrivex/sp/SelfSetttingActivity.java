/*
 * Settings screen with a back button, an update check and a cache clear. The update check needs a
 * connection and otherwise only shows a toast. The cache clear asks for confirmation first, then
 * removes downloaded image files, the news cache, the image loader's disc and memory caches and
 * the news_read rows, all on the UI thread.
 */
package com.lorrivex.sp;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.ACache;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.UpdateManager;
import com.lorrivex.sp.db.adapter.DbAdapter;

import java.io.File;

public class SelfSetttingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mBack;
	private TextView mTitleTV;
	private RelativeLayout mClearCache;
	private DbAdapter mDbAdapter;
	private Resources resources;
	private TextView mCheckUpdate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_setting);
		resources=getResources();
		mDbAdapter=DbAdapter.getInstance(this);
		initView();		
	}

	private void initView() {
		mBack=(LinearLayout) findViewById(R.id.left);
		mBack.setVisibility(View.VISIBLE);
		mTitleTV=(TextView) findViewById(R.id.title);
		mTitleTV.setVisibility(View.VISIBLE);
		mTitleTV.setText(resources.getString(R.string.self_setting));
		mClearCache=(RelativeLayout) findViewById(R.id.setting_clear_cache);
		mCheckUpdate=(TextView) findViewById(R.id.setting_check_update);
		mCheckUpdate.setOnClickListener(this);
		mClearCache.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.setting_check_update:
			// Without a connection a long toast is shown and no UpdateManager is created.
			if (!CheckNetwork.isNetworkConnected(this)) {
				Toast.makeText(this, R.string.ERR004, Toast.LENGTH_LONG).show();
				return ;
			}
			UpdateManager manager = new UpdateManager(this);//程序版本更新
			manager.checkUpdateInfo(true);
			break;
		case R.id.setting_clear_cache:
			DialogHelper.showConfirmDialog(this, "", resources.getString(R.string.clear_cache), new DialogHelper.CallBack() {
				
				@Override
				public void onPressButton(int buttonIndex) {
					// Only button index 0 starts the clear.
					if (buttonIndex==0) {
						// Shown and dismissed on the same thread around the synchronous delete, so
						// the success toast appears only after all clearing calls have returned.
						ProgressDialog mProgressDialog=new ProgressDialog(SelfSetttingActivity.this);
						mProgressDialog.setMessage(resources.getString(R.string.is_clear_the_cache));
						mProgressDialog.show();
						deleteFilesByDirectory();
						mProgressDialog.dismiss();
						Toast.makeText(SelfSetttingActivity.this, resources.getString(R.string.clear_cache_success), Toast.LENGTH_LONG).show();
					}
				}
			});
			break;

		default:
			break;
		}
		
	}
	private void deleteFilesByDirectory(){
        File directory=new File(FinalConstant.APK_IMG);
        // listFiles returns null when the path is not a readable directory, hence the guard. Only
        // direct children are deleted, and File.delete fails on non-empty subdirectories; its
        // result is not checked.
        if (directory != null && directory.exists() && directory.isDirectory() && directory.listFiles() != null){  
            for(File item : directory.listFiles()){  
                item.delete();  
            }  
        }  
        
        // The news cache is opened through MainActivity's static context rather than this
        // activity.
        ACache mACache=ACache.get(MainActivity.mContext, FinalConstant.NEWS_CACHE_PATH);
        mACache.clear();
        ExitAplication.imageLoader.clearDiscCache();
        ExitAplication.imageLoader.clearMemoryCache();
        // Clears the stored read markers for news along with the cached files.
        mDbAdapter.deleteAll("news_read");
    }
}
