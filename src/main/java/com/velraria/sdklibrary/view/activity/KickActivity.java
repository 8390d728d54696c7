package com.velraria.sdklibrary.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velraria.sdklibrary.HTGameSDK;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.base.BlurBehind;

/**
 * 被踢下线提示：盖在模糊后的游戏画面上，显示时即注销当前账号，点确定关闭
 */
public class KickActivity extends Activity {

    /**
     * 下线原因，启动前由HTGameSDK.kickUser设置
     */
    public static String kickMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BlurBehind.getInstance().setBackground(this);
        setContentView(GetResIdUtil.getId(this, "layout", "activity_kick"));
        setFinishOnTouchOutside(false);

        TextView tvwMsg = (TextView) findViewById(GetResIdUtil.getId(this, "id", "tvw_kick_msg"));
        tvwMsg.setText(kickMsg);
        findViewById(GetResIdUtil.getId(this, "id", "tvw_kick_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        HTGameSDK.defaultSDK().logout(this);
    }
}
