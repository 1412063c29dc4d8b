/*
 * Full-width popup with four share icons that hands the chosen platform, plus the configured
 * title, text, link and image, to a ShareAction. initViews must run before the popup is shown: it
 * inflates the layout, wires the shared click listener and checks which apps are installed,
 * storing the results in wxStatus and qqStatus. A click dismisses the popup and maps the icon to a
 * SHARE_MEDIA value. If the matching flag is set it calls shareToSina, whose outcome comes back as
 * toasts through umShareListener. The Context given to initViews is cast to Activity, so it must
 * be one.
 */
package cn.com.mitebex.cyanbirdfit.share;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.R;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SharePopupWindow extends PopupWindow {

    /** 动态方式传入微信AppID */
    public static final String PARAM_WEIXIN_APPKEY = "WEIXIN_APPKEY";

    /** 保存微信的AppID */
    public static String sWXAppID;
    private int screenWidth;
    ImageView wx;
    ImageView firend;
    ImageView qq;
    ImageView sina;
    /**
     * These defaults are what shareToSina sends unless the setters are called before an icon is
     * clicked.
     */
    private String title = "title";
    private String content = "content";
    private String url = "http://www.baidu.com";
    private String imgUrl = "http://bbs.umeng.com/uc_server/avatar.php?uid=28&size=middle";

    /**
     * Set by the click listener just before shareToSina reads it.
     */
    private SHARE_MEDIA share_media;//分享到哪里

    private Context mContext;


    /**
     * Full width and content height; the content view is set only later, by initViews.
     */
    public SharePopupWindow() {
        super(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * 构造分享类
     * @param picurl 图片url
     */
    @SuppressLint("ValidFragment")
    public SharePopupWindow(String picurl) {
        super(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT
        );
    }


    /**
     * 构造分享类
     * @param context
     * @param picurl 图片url
     * @param isShowWeiba 是否显示微吧
     */
    @SuppressLint("NewApi")
    public SharePopupWindow(Context context, String picurl, boolean isShowWeiba) {
        super(context);
    }

    /**
     * 构造分享类
     * @param shareIconId 分享图标资源ID
     */
    @SuppressLint("ValidFragment")
    public SharePopupWindow(int shareIconId) {
        super(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * 设置分享图标资源ID
     * @param shareIconId
     */
    public void setDefaultIconId(int shareIconId) {
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 初始化份分享弹出层
     * @param context
     */
    public void initViews(Context context) {
        mContext = context;
        // Inflated with a null root, so the layout root's own LayoutParams are not applied; the
        // popup's width and height are set explicitly at the end of this method.
        @SuppressLint("InflateParams") View convertView = LayoutInflater.from(context)
                .inflate(R.layout.layout_share_popupwindow, null);

        wx = (ImageView) convertView.findViewById(R.id.weixin_iv);
        firend = (ImageView) convertView.findViewById(R.id.friend_iv);
        qq = (ImageView) convertView.findViewById(R.id.qq_iv);
        sina = (ImageView) convertView.findViewById(R.id.sina_iv);

        firend.setOnClickListener(mOnClickListener);
        wx.setOnClickListener(mOnClickListener);
        sina.setOnClickListener(mOnClickListener);
        qq.setOnClickListener(mOnClickListener);

        mShareAPI = UMShareAPI.get( mContext );

        // The install-and-API check governs both the WEIXIN and WEIXIN_CIRCLE icons. A failed
        // check swaps in the _uninstall icons and clears wxStatus, which later makes clicks on
        // them return without sharing.
        if (isWXAppInstalledAndSupported()){
            wx.setImageResource(R.drawable.icon_wechat_share);
            firend.setImageResource(R.drawable.icon_friend_share);
            wxStatus = true;
        }else {
            wx.setImageResource(R.drawable.icon_wechat_share_unistall);
            firend.setImageResource(R.drawable.icon_friend_share_uninstall);
            wxStatus = false;
        }
        // The QQ install check governs both the QQ and the sina icons through the single qqStatus
        // flag.
        if (mShareAPI.isInstall( (Activity)mContext, SHARE_MEDIA.QQ)){
            qq.setImageResource(R.drawable.icon_qq_share);
            sina.setImageResource(R.drawable.icon_sina_share);
            qqStatus = true;
        }else {
            qq.setImageResource(R.drawable.icon_qq_share_uninstall);
            sina.setImageResource(R.drawable.icon_sina_share_uninstall);
            qqStatus = false;
        }

        //分享的背景
        setBackgroundDrawable(new PaintDrawable(0xff999999));
        //点击外面和按返回键的时候popupwindow消失
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(convertView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

    }
    UMShareAPI mShareAPI;
    /**
     * Set by initViews; when false, the click listener returns before sharing.
     */
    boolean wxStatus;
    boolean qqStatus;
    /* 按钮监听 */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed before any platform check, so a click on an icon whose flag is false still
            // closes the popup.
            if(SharePopupWindow.this. isShowing()) {
                SharePopupWindow.this.dismiss();
            }
            // The sina icon is gated on qqStatus and shares to QZONE.
            if (v.getId() == R.id.sina_iv){
                if (!qqStatus)return;
                share_media = SHARE_MEDIA.QZONE;
            }
            else if (v.getId() == R.id.friend_iv){
                if (!wxStatus)return;
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
            }
            else if  (v.getId() == R.id.qq_iv){
                if (!qqStatus)return;
                share_media = SHARE_MEDIA.QQ;
            }
            else if  (v.getId() == R.id.weixin_iv){
                if (!wxStatus)return;
                share_media = SHARE_MEDIA.WEIXIN;
            }
           // Reached only when the clicked icon's flag is set; share_media then holds the platform
           // just chosen.
           shareToSina();
        }
    };
    private void shareToSina() {
        // The image comes from imgUrl; the text, title and target link come from content, title
        // and url.
        UMImage image = new UMImage(mContext, imgUrl);

        // Casting to Activity requires mContext to be one; success, failure and cancel are
        // reported to umShareListener.
        new ShareAction((Activity)mContext).withText( content ).withTitle( title ).withTargetUrl( url )
                .withMedia( image )
                .setPlatform(share_media)
                .setCallback(umShareListener).share();

    }
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compared by enum name so that a WEIXIN_FAVORITE result shows the saved message
            // instead of the shared one.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(mContext," 收藏成功啦",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mContext," 分享成功啦",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext," 分享失败啦",Toast.LENGTH_SHORT).show();
            // When a Throwable is given, a second toast with its message follows the generic
            // failure toast.
            if(t!=null){
                Toast.makeText(mContext,t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext," 分享取消了",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 判断微信是否安装并且可使用微信的API
     * @return
     */
    private boolean isWXAppInstalledAndSupported() {
        // Creates and registers a fresh API object on every call; the result is true only when the
        // app is installed and also reports support for the API.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

}
