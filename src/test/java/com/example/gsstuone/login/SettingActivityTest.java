/*
 * Exercises the settings screen against a local server that LoginEnv starts once for the whole
 * class, so the server's tables and sessions carry over between tests. Each test logs in through
 * LoginEnv, builds SettingActivity and taps a control. It then checks the next started activity, a
 * toast, a dialog, or the server and preference state. Rows added to the server's version table
 * change what the update check returns, and the download test removes its row again in a finally
 * block.
 */
package com.example.gsstuone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.activity.loginModule.LoginActivity;
import com.example.gsstuone.activity.oneselfModule.PrivacySettingActivity;
import com.example.gsstuone.activity.oneselfModule.SettingActivity;
import com.example.gsstuone.activity.oneselfModule.ZhuXiaoActivity;
import com.example.gsstuone.activity.wholeModule.StudentManagerActivity;
import com.example.gsstuone.data.Api;
import com.example.utils.SharedPreferenceTokenManager;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings: logout, update check, account cancellation, privacy pages, family members entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Static and run once, because the server is shared by every test in the class.
     */
    @BeforeClass
    public static void startServer() {
        LoginEnv.server();
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        // The token from login is kept so the server's session for it can be looked up after
        // logout.
        String token = LoginEnv.loggedIn("13800000002", "").get("token").getAsString();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LoginEnv.click(settings.findViewById(R.id.setting_exit_btn));
        // The exit tap shows a confirmation dialog; its submit control carries out the logout.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_submit).performClick();

        // A one-element array lets the lambda hand out the Intent it polled.
        // getNextStartedActivity removes that Intent from the queue, so it could not be fetched
        // again after the wait.
        Intent[] next = new Intent[1];
        LoginEnv.await("the login screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Logout must end the session on the server as well as on the device.
        assertNull(LoginEnv.server().state().session(token));
        // Both lookups default to an empty string, so an absent key and a cleared one both pass.
        assertEquals("", SharedPreferenceTokenManager.getInstance().getString("logintoken", ""));
        assertEquals("", SharedPreferenceTokenManager.getInstance().getString("user_info", ""));
    }

    @Test
    public void updateCheckSaysCurrentThenOffersANewerVersion() throws Exception {
        LoginEnv.loggedIn("13800000002", "");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LoginEnv.click(settings.findViewById(R.id.setting_updata_app));
        // Before any row is added, the check answers with the up-to-date toast.
        LoginEnv.await("the answer", () -> "已是新版本！".equals(LoginEnv.toast()));

        // This newer android row in the server's app_versions table is what the second tap should
        // offer.
        JsonObject v = new JsonObject();
        v.addProperty("type", "android");
        v.addProperty("app_version", "1.0.3");
        v.addProperty("content", "新增功能");
        v.addProperty("is_force", "0");
        v.addProperty("download_url", LoginEnv.server().url() + "/static/app-1.0.3.apk");
        LoginEnv.server().state().table("app_versions").add(v);
        LoginEnv.click(settings.findViewById(R.id.setting_updata_app));
        // The latest dialog may be another dialog until the update dialog appears, so the wait
        // also requires its version field.
        LoginEnv.await("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.updata_app_version) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1.0.3", ((TextView) update.findViewById(R.id.updata_app_version)).getText().toString());
        assertEquals("新增功能", ((TextView) update.findViewById(R.id.updata_app_content)).getText().toString());
    }

    @Test
    public void theDownloadedUpdateGoesToTheInstallerAsAContentUri() throws Exception {
        LoginEnv.loggedIn("13800000002", "");
        // Grants external storage writing, so a permission check before the download passes.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonObject v = new JsonObject();
        v.addProperty("type", "android");
        v.addProperty("app_version", "1.0.4");
        v.addProperty("content", "新增功能");
        v.addProperty("is_force", "0");
        // any file the server has stands for the package
        v.addProperty("download_url", LoginEnv.server().url() + "/static/student.png");
        LoginEnv.server().state().table("app_versions").add(v);
        // The finally block removes the row even if an assertion fails, so later tests on the
        // shared server do not see version 1.0.4.
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            LoginEnv.click(settings.findViewById(R.id.setting_updata_app));
            LoginEnv.await("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.updata_version_btn) != null);
            LoginEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.updata_version_btn));

            Intent[] next = new Intent[1];
            LoginEnv.await("the installer", () -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null);
            // The installer Intent must carry the Android package MIME type.
            assertEquals("application/vnd.android.package-archive", next[0].getType());
            // from Android 7 on a file:// address may not be handed to another app
            assertEquals("content", next[0].getData().getScheme());
        } finally {
            LoginEnv.server().state().table("app_versions").remove(v);
        }
    }

    @Test
    public void cancellationPrivacyAndFamilyMembersOpenTheirScreens() throws Exception {
        // This login passes 1001 as its third argument, and the members screen is expected to
        // receive student code S10001.
        LoginEnv.loggedIn("13800000001", "1001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LoginEnv.click(settings.findViewById(R.id.setting_zhuxiao));
        // Each getNextStartedActivity takes one Intent off the application's queue, so every check
        // reads the activity started by the tap just before it.
        Intent cancel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZhuXiaoActivity.class.getName(), cancel.getComponent().getClassName());

        LoginEnv.click(settings.findViewById(R.id.setting_policy));
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacySettingActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy Intent is replayed into a real activity so that its own controls can be
        // tapped.
        PrivacySettingActivity policies = Robolectric.buildActivity(PrivacySettingActivity.class, privacy).setup().get();
        LoginEnv.click(policies.findViewById(R.id.setting_privacy_child));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeWebActivity.class.getName(), page.getComponent().getClassName());
        // The web screen gets the child policy address through the url extra.
        assertEquals(Api.CHILD_POLICY, page.getStringExtra("url"));

        LoginEnv.click(settings.findViewById(R.id.setting_student_manager));
        Intent members = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(members);
        assertEquals(StudentManagerActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("S10001", members.getStringExtra("studentCode"));
    }
}
