/*
 * Collects free-text feedback and submits it to the server. setupViews wires the submit button to
 * onClick, which shows a toast for empty text and otherwise sends the text through DataService
 * with this activity as the callback. onSuccess always shows the server's message but closes the
 * screen only when the status is 0. Any network error shows a retry toast and leaves the typed
 * text in place.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.BaseResponse;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

/**
 * 反馈
 */
public class CoupleBackActivity extends SuperActivity implements CommonCallback<BaseResponse> {
    private EditText editText;
    private Button submitBtn;

    /** 数据中心服务 */
    private DataService dataService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupleback);
        setupViews();
    }

    private void setupViews() {
        // The service is created before the listener is attached, so a click can always use it.
        dataService = new DataService();
        editText = (EditText) findViewById(R.id.editText);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_text:
                finish();
                break;
            case R.id.submitBtn:
                // The text is checked here and read again when it is sent.
                if(ToolBox.isEmpty(editText.getText().toString())){
                    ToolBox.showToast(this,"评论内容不能为空");
                }
                else{
                    // The response arrives in this activity's onSuccess or onError.
                    dataService.AccountFeedback_GG(this, null, 0, this, editText.getText().toString());
                }
                break;
        }
    }

    @Override
    public void initTitle() {
        new TitleManager(this, "反馈", this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onSuccess(BaseResponse result) {
        // A null result ends the call with no message shown.
        if (result != null){
            BaseResponse br = result;
            // Only status 0 closes the screen; other statuses show the message and keep the text
            // so the user can resend it.
            if (br.getStatus() == 0){
                ToolBox.showToast(this,br.getMsg());
                finish();
            }else{
                ToolBox.showToast(this,br.getMsg());
            }
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        ToolBox.showToast(this, "反馈提交失败，请检查网络后重试");

    }

    @Override
    public void onCancelled(CancelledException e) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to the analytics singleton; paired with the call in onPause.
        YouMengSTA.getInstance().FragmentActivity_onResume(this, this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        YouMengSTA.getInstance().FragmentActivity_onPause(this, this.getClass().getName());
    }
}
