/*
 * Shows the current user's nickname and phone binding state. Both are read once in onCreate from
 * VisitorManager, so the screen does not follow later changes to the user.
 */
package com.welvodor.breader.usercenter.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.model.UserInfo;
import com.welvodor.breader.usercenter.R;

/** The signed-in user's profile: name and whether a phone is bound. */
public class BKUserInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bk_user_info);
        UserInfo userInfo = VisitorManager.getInstance().getUserInfo();
        // With no user info, both text views keep what the layout gives them.
        if (userInfo != null) {
            ((TextView) findViewById(R.id.tv_user_info_name)).setText(userInfo.getNickname());
            ((TextView) findViewById(R.id.tv_user_info_phone)).setText(userInfo.isBindPhone() ? R.string.usercenter_phone_bound : R.string.usercenter_phone_unbound);
        }
    }
}
