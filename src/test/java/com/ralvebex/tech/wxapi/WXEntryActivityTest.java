/*
 * Builds a successful share response as the WeChat SDK would, adds the SDK's token key, and sends
 * it through MMessageActV2 to this app's WXEntryActivity, as WeChat does when it answers. The test
 * passes once that activity has started and is already finishing.
 */
package com.ralvebex.tech.wxapi;

import android.os.Bundle;

import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;

/** The screen WeChat opens to hand back its answer to a share. */
@RunWith(AppTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatsAnswerToAShareIsTakenAndTheEntryScreenCloses() {
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = SendMessageToWX.Resp.ErrCode.ERR_OK;
        shared.transaction = "share-1";
        Bundle bundle = new Bundle();
        shared.toBundle(bundle);
        // The WeChat SDK's handleIntent checks this token key before it reads a response.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = App.app().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;

        MMessageActV2.send(App.app(), args);

        assertTrue(App.waitForActivity(WXEntryActivity.class).isFinishing());
    }
}
