/*
 * Builds the signed-in user's profile page inside MainActivity and switches it between a logged-in
 * look and a logged-out look, using values kept through Cfg. onCreateView inflates the layout,
 * looks up the views and wires one shared click listener to every row. Each onStart re-reads the
 * stored company id and card number to set which rows, names and images show. Actions that need a
 * login send the user to LoginActivity when the card number is empty. Log-out clears the stored
 * keys and the member's database row, then posts to a handler that closes the progress dialog.
 */
package com.lorrivex.sp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorrivex.sp.LoginActivity;
import com.lorrivex.sp.MainActivity;
import com.lorrivex.sp.MyDestoryCodeActivity;
import com.lorrivex.sp.MyIntegralActivity;
import com.lorrivex.sp.R;
import com.lorrivex.sp.SelfAboutActivity;
import com.lorrivex.sp.SelfAccountManagerActivity;
import com.lorrivex.sp.SelfSetttingActivity;
import com.lorrivex.sp.TraceInfoActivity;
import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.base.BaseFragment;
import com.lorrivex.sp.bean.Member;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.lorrivex.sp.view.CircleImageView;

/**
 * 我的
 */
public class SelfFragment extends BaseFragment {

    private static final String TAG = SelfFragment.class.getSimpleName();
    /**
     * The only message value mhandler acts on; the log-out flow sends it after clearing local
     * data.
     */
    private static final int Exit_Success = 0;

    private View view;                       //总视图对象
    private RelativeLayout centerHeader;
    private FrameLayout self_fl;
    /**
     * Shows the member's code image once logged in; tapping it opens the full-screen picture
     * popup.
     */
    private CircleImageView caima;           //彩码图标视图对象
    private RelativeLayout account_manager;  //账号管理
    private RelativeLayout self_comment;     //我的痕迹
    private RelativeLayout self_collect;     //我的收藏
    private RelativeLayout self_destory_colorcode;  //销毁彩码
    private RelativeLayout self_setting;     //设置
    private RelativeLayout self_about;       //关于
    private RelativeLayout self_integral;    //我的积分
    private Button self_push_message;        //推送消息
    private TextView self_home_name;         //用户名
    private TextView self_level_name;        //会员等级名
    private Button salf_exit;                //退出登录
    private MainActivity mActivity;
    private Resources resources;

    private String name;
    /**
     * Shown together with caima only when a code image URL is stored, and hidden again on log-out.
     */
    private View circle;
    /**
     * Holds the member level row; visible only while a card number is stored.
     */
    private RelativeLayout ll_self_rl;
    private LinearLayout ll_self_fragment;
    private String memberLevel;
    private TextView self_home_name_login;
    private Bitmap bitmap;

    /**
     * Written by the worker thread in getMemberInfo and read by handler on the UI thread; it keeps
     * the last query result between taps.
     */
    private Member member;
    /**
     * Static, so it keeps only the popup from the most recent showMemberPicture call, and any
     * other class can dismiss it.
     */
    public static PopupWindow selfPopupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_self, container, false);

        // The cast assumes this fragment is only ever attached to MainActivity.
        mActivity = (MainActivity) getActivity();
        resources = mActivity.getResources();

        // centerHeader must be found before init, because setTitleBar sets its layout params
        // straight away.
        centerHeader = (RelativeLayout) view.findViewById(R.id.centerHeader);

        // init must run before setListener, which dereferences every view it looks up.
        init(view);
        setListener();

        return view;
    }

    /**
     * Finds the list rows and the level text; the header views are found by setTitleBar, which
     * runs first.
     */
    private void init(View view) {
        setTitleBar(view);
        salf_exit = (Button) view.findViewById(R.id.salf_exit);
        account_manager = (RelativeLayout) view.findViewById(R.id.account_manager);

        self_comment = (RelativeLayout) view.findViewById(R.id.self_comment);
        self_collect = (RelativeLayout) view.findViewById(R.id.self_collect);
        self_destory_colorcode = (RelativeLayout) view.findViewById(R.id.self_destory_colorcode);

        self_setting = (RelativeLayout) view.findViewById(R.id.self_setting);
        self_about = (RelativeLayout) view.findViewById(R.id.self_about);
        self_integral = (RelativeLayout) view.findViewById(R.id.self_integral);
        self_level_name = (TextView) view.findViewById(R.id.self_level_name);

    }

    /**
     * Sizes the header to 28% of the display height and looks up the header widgets; a
     * 1920-pixel-high screen gives (int)(1920 * 0.28) = 537 pixels.
     */
    private void setTitleBar(View view) {
        //获取屏幕的宽度和高度，拿到手机屏幕的宽度和高度
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        //获取控件的实例，并且为它赋高度，根据手机屏幕的宽度和高度设置它
        centerHeader.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (display.getHeight() * 0.28)));

        ll_self_fragment = (LinearLayout) view.findViewById(R.id.ll_self_fragment);
        caima = (CircleImageView) view.findViewById(R.id.caima);
        self_fl = (FrameLayout) view.findViewById(R.id.self_fl);
        salf_exit = (Button) view.findViewById(R.id.salf_exit);
        self_home_name = (TextView) view.findViewById(R.id.self_home_name);
        circle = view.findViewById(R.id.self_circle);
        ll_self_rl = (RelativeLayout) view.findViewById(R.id.ll_self_rl);
        self_home_name_login = (TextView) view.findViewById(R.id.self_home_name_login);
        self_push_message = (Button) view.findViewById(R.id.self_push_message);
    }

    /**
     * Every clickable row shares mClickListener, which tells them apart by view id.
     */
    private void setListener() {
        caima.setOnClickListener(mClickListener);
        //昵称
        ll_self_fragment.setOnClickListener(mClickListener);
        //账户管理
        account_manager.setOnClickListener(mClickListener);
        //我的痕迹
        self_comment.setOnClickListener(mClickListener);
        //我的收藏
        self_collect.setOnClickListener(mClickListener);
        //销毁彩码
        self_destory_colorcode.setOnClickListener(mClickListener);
        //设置
        self_setting.setOnClickListener(mClickListener);
        //关于
        self_about.setOnClickListener(mClickListener);
        //退出登录
        salf_exit.setOnClickListener(mClickListener);
        //推送消息
        self_push_message.setOnClickListener(mClickListener);
        //我的积分
        self_integral.setOnClickListener(mClickListener);
    }

    /**
     * Routes each row tap; rows that need an account check isSetupPwd first and open the login
     * screen when it returns false.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Read fresh on every tap, so it reflects a login or log-out that happened since the
            // page was built; it is empty when nobody is logged in.
            String memberNo = Cfg.loadStr(getActivity(), "member_cardno", "");

            switch (v.getId()) {
                // When logged in, the stored code image URL is passed to the popup; an empty URL
                // makes the loader show the fail_qua placeholder.
                case R.id.caima:
                    //1.判断有没有登录或者密码设置
                    if (isSetupPwd()) {
                        Lg.i(TAG, "点击彩码图标,登录了,不响应!");
                        //弹窗展示彩码图片
                        showMemberPicture(Cfg.loadStr(mActivity, "member_codimg", ""));
                    } else {
                        //跳转到登录页面
                        Lg.i(TAG, "点击昵称,没有登录,跳转到登录页面!");

                        jump2LoginActivity();
                        // The slide-up animation is applied only on the path that opens a new
                        // screen.
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }
                    break;

                case R.id.ll_self_fragment:

                    //1.判断有没有登录或者密码设置
                    if (isSetupPwd()) {
                        Lg.i(TAG, "点击昵称,登录了,不响应!");
                    } else {
                        //跳转到登录页面
                        Lg.i(TAG, "点击昵称,没有登录,跳转到登录页面!");

                        jump2LoginActivity();
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }
                    break;

                case R.id.account_manager:
                    // Both branches open a screen, so the transition after the if applies to
                    // either one.
                    if (isSetupPwd()) {
                        startActivity(new Intent(getActivity(), SelfAccountManagerActivity.class));
                    } else {
                        jump2LoginActivity();
                    }
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    break;

                case R.id.self_comment:
                    if (isSetupPwd()) {
                        // The page URL is MY_COMMENT followed by the card number and
                        // "&param.isback=1"; a card number "A100" gives MY_COMMENT +
                        // "A100&param.isback=1".
                        TraceInfoActivity.actionStart(getActivity(), FinalConstant.MY_COMMENT + memberNo + "&param.isback=1", resources.getString(R.string.self_comment));
                    } else {
                        jump2LoginActivity();
                    }
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    break;

                case R.id.self_collect:

                    // Opens without a login check, so memberNo is appended as read, even when it
                    // is empty.
                    TraceInfoActivity.actionStart(getActivity(), FinalConstant.MY_COLLECT + memberNo + "&param.isback=1", resources.getString(R.string.self_collect));
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    break;

                case R.id.self_destory_colorcode:           //销毁彩码
                    startActivity(new Intent(getActivity(), MyDestoryCodeActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    break;

                case R.id.self_setting:
                    startActivity(new Intent(getActivity(), SelfSetttingActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

                    break;

                case R.id.self_about:
                    startActivity(new Intent(getActivity(), SelfAboutActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    break;

                case R.id.salf_exit:

                    // Index 0 confirms the log-out and index 1 leaves everything as it was.
                    DialogHelper.showConfirmDialog(getActivity(), resources.getString(R.string.confirm_the_exit), null, new DialogHelper.CallBack() {

                        @Override
                        public void onPressButton(int buttonIndex) {
                            switch (buttonIndex) {
                                case 0:
                                    DialogHelper.showProgressDialog(mActivity, resources.getString(R.string.is_out_of));
                                    // Read before clearSharePerenceData deletes this key, because
                                    // the database delete below needs the card number.
                                    String cardNo = Cfg.loadStr(getActivity(), "member_cardno", "");

                                    //退出登录后，背景图换成没登录前的，否则会影响下次使用(即下次没登录，但图标还是原来的图片)
                                    circle.setVisibility(View.GONE);
                                    caima.setVisibility(View.GONE);//彩码图标
                                    self_fl.setBackgroundResource(R.drawable.self_caima);
                                    self_fl.setVisibility(View.VISIBLE);
                                    salf_exit.setVisibility(View.GONE);//退出登录按钮
                                    // These visibility changes copy what checkLoginRight does for
                                    // the logged-out case, so the page looks right without waiting
                                    // for the next onStart.
                                    ll_self_rl.setVisibility(View.GONE);

                                    ll_self_fragment.setVisibility(View.VISIBLE);
                                    self_home_name.setText(R.string.immediately_login);//退出登录后名字改为立即登录

                                    //退出登录后销毁彩码不显示,登录后显示.
                                    if (!Cfg.loadStr(getActivity(), "commpanyid", "").equals("")) {
                                        // The company id check has to run before
                                        // clearSharePerenceData removes it; when it is already
                                        // empty, checkUserPermission has hidden the row.
                                        self_destory_colorcode.setVisibility(View.GONE);
                                    }

                                    //清空sharePerence中的数据
                                    clearSharePerenceData();
                                    //清空数据库中的数据
                                    DbAdapter.getInstance(getActivity()).deleteByVipCardNo(cardNo);
                                    // mhandler closes the progress dialog opened above and shows
                                    // the success toast.
                                    mhandler.sendEmptyMessage(Exit_Success);
                                    // The progress dialog stays open until mhandler handles the
                                    // message posted just above, which happens after this callback
                                    // returns.
                                    Lg.i(TAG, "退出登录时候,清空了本地sharePerference文件中的数据和数据库中的数据!");
                                    break;

                                case 1:
                                    break;
                            }

                        }
                    });

                    break;
                
                // The member record is read on a worker thread, and handler then opens the points
                // screen.
                case R.id.self_integral:
                	if(isSetupPwd()){
                		getMemberInfo();
                	} else {
                        jump2LoginActivity();
                	}
                	break;

                default:
                    break;
            }

        }
    };

    /**
     * Created on the thread that builds the fragment, so messages are handled there. Only
     * Exit_Success does anything.
     */
    Handler mhandler = new Handler() {
        // Closes the dialog shown by the log-out flow and confirms success with a short toast.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Exit_Success:
                    DialogHelper.closeProgressDialog();
                    MyToast.showShort(getActivity(), resources.getString(R.string.exit_login_success));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Removes every login-related key; afterwards member_cardno is absent, so isSetupPwd returns
     * false and onStart draws the logged-out page.
     */
    private void clearSharePerenceData() {
    	Cfg.deleteStr(getActivity(), "member_cardno");
        Cfg.deleteStr(getActivity(), "member_nickname");
        Cfg.deleteStr(getActivity(), "vietype");
        Cfg.deleteStr(getActivity(), "member_codimg");
        Cfg.deleteStr(getActivity(), "commpanyid");
        Cfg.deleteStr(getActivity(), "user_permissions");
        Cfg.deleteStr(getActivity(), "tokenId");
        Cfg.deleteStr(getActivity(), "difference");
        Cfg.deleteStr(getActivity(), "member_level");
    }

    /**
     * The login test used throughout: true only when a non-empty card number is stored.
     */
    private boolean isSetupPwd() {
        String cardNo = Cfg.loadStr(getActivity(), "member_cardno", "");
        Lg.i(TAG, "vipdCaedCode=" + cardNo);
        if (cardNo.equals("")) {
            return false;
        }
        return true;
    }

    private void jump2LoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Request code 2; the page refreshes when onStart runs again as the activity returns to
        // the foreground.
        startActivityForResult(intent, 2);   // 请求码2
    }

    /**
     * Both checks run on every start, so the page picks up a login or log-out made on another
     * screen.
     */
    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        // Permission runs before the login check, so the destroy-code row's visibility is settled
        // before the rest of the header is drawn.
        super.onStart();
        Lg.i(TAG, "onStart");
        //1.根据公司id判断销毁彩码是否显示
        checkUserPermission();

        //2.从sharePerence中获取登录信息
        checkLoginRight();
    }

    /**
     * 登陆后更改个人页面视图
     */
    private void checkLoginRight() {
        // Chooses between the two page looks using the stored card number; the name and level are
        // read only in the logged-in case.
        String cardNo = Cfg.loadStr(getActivity(), "member_cardno", "");
        Lg.i(TAG, "isLogin=" + cardNo);
        if (!cardNo.equals("")) {
            name = Cfg.loadStr(getActivity(), "member_nickname", "");
            memberLevel = Cfg.loadStr(mActivity, "member_level", "");
            // A transparent background lets the loaded code image show; the log-out flow puts the
            // self_caima drawable back.
            self_fl.setBackgroundResource(R.color.transparent);
            Lg.i(TAG, "name=" + name);
            self_home_name.setText(name);
            ll_self_rl.setVisibility(View.VISIBLE);
            // A stored level of "002" shows the gold member name.
            self_level_name.setText(judgeMemberLevel(memberLevel));
            salf_exit.setVisibility(View.VISIBLE);
            showCaima(view);
        } else {
            //个人页面ui视图实现
            ll_self_rl.setVisibility(View.GONE);
            ll_self_fragment.setVisibility(View.VISIBLE);
            self_home_name.setText(R.string.immediately_login);
            // The log-out flow uses GONE for the same button, so the two paths lay the page out
            // differently.
            salf_exit.setVisibility(View.INVISIBLE);  //设置控件隐藏掉,但是控件还占用位置
        }
    }

    /**
     * Maps level codes "000" to "003" to copper, silver, gold and diamond names; an empty or
     * unknown code such as "004" falls back to copper.
     */
    private String judgeMemberLevel(String levelNo) {
        String levelName = resources.getString(R.string.copper_member);
        if (!"".equals(levelNo)) {
            if ("000".equals(levelNo)) {
                levelName = resources.getString(R.string.copper_member);
            } else if ("001".equals(levelNo)) {
                levelName = resources.getString(R.string.silver_member);
            } else if ("002".equals(levelNo)) {
                levelName = resources.getString(R.string.gold_member);
            } else if ("003".equals(levelNo)) {
                levelName = resources.getString(R.string.diamond_member);
            }
        }
        return levelName;
    }

    /**
     * 根据公司id判断是否显示销毁彩码
     */
    private void checkUserPermission() {
        // A non-empty company id is the only condition that shows the destroy-code row.
        String companyId = Cfg.loadStr(getActivity(), "commpanyid", "");
        Lg.i(TAG, "companyId=" + companyId);
        if (!companyId.equals("")) {
            self_destory_colorcode.setVisibility(View.VISIBLE);
        } else {
            self_destory_colorcode.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the stored code image into caima through the shared image loader, with placeholders
     * for loading, empty and failed loads.
     */
    private void showCaima(View view) {
        //1.从sharePerence中获取彩码图片
        String url = Cfg.loadStr(getActivity(), "member_codimg", "");
        // 构造异步获取图片资源所要显示图片的选项对象
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.news_defaultcaima)
                .showImageForEmptyUri(R.drawable.news_defaultcaima)
                .showImageOnFail(R.drawable.news_defaultcaima)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
        //2.显示
        Log.i(TAG, "url=" + url);
        // Only a stored URL makes caima and circle visible; otherwise a local drawable is set and
        // their visibility is left as it was.
        if (!url.equals("")) {
        	 // 加载更新后的图片并显示
            ExitAplication.imageLoader.displayImage(url, caima, options);
            caima.setVisibility(View.VISIBLE);
            circle.setVisibility(View.VISIBLE);
            Log.i(TAG, "加载并显示彩码图标!");
        } else {
            caima.setImageResource(R.drawable.self_caima);
        }
    }

    /**
     * Runs the database query off the UI thread and hands the result over through member and
     * handler.
     */
    private void getMemberInfo() {
        //1.在子线程中查询数据库中的会员信息
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A null result leaves member null, and the handler then does nothing.
                member = DbAdapter.getInstance(mActivity).queryMember();
                // The message value is not checked; any message makes the handler act on member.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Created on the fragment's thread, so MyIntegralActivity is started there rather than from
     * the worker.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No screen opens when the query found no member.
            if (null != member) {
                MyIntegralActivity.actionStart(mActivity, member);
            }
        }
    };


    /**
     * Shows the code image full screen in a popup, with fail_qua standing in while it loads or
     * when the URL is empty or fails.
     */
    public void showMemberPicture(String url) {
        LayoutInflater layoutInflater = mActivity
                .getLayoutInflater();
        View showView = layoutInflater.inflate(
                R.layout.show_memberpicture, null);
        ImageView member_iv = (ImageView) showView
                .findViewById(R.id.iv_memberpicture);

        // Fills the screen, so tapping anywhere on showView reaches the dismiss listener below.
        selfPopupWindow = new PopupWindow(showView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable lets the outside-touch setting on the next line dismiss the popup.
        selfPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        selfPopupWindow.setOutsideTouchable(true);
        // caima only supplies the window to attach to; CENTER with zero offsets places the popup
        // in the middle.
        selfPopupWindow.showAtLocation(caima,
                Gravity.CENTER, 0, 0);

        selfPopupWindow.setFocusable(true);
        // 设置PopupWindow的View点击事件
        showView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the static field, so it dismisses whichever popup was shown most recently.
                selfPopupWindow.dismiss();
            }
        });

        // 构造异步获取图片资源所要显示图片的选项对象
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.fail_qua)
                .showImageForEmptyUri(R.drawable.fail_qua)
                .showImageOnFail(R.drawable.fail_qua).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).build();

        // 加载更新后的图片并显示
        ExitAplication.imageLoader.displayImage(url, member_iv, options);

    }
}
