/*
 * Checks how StorageManager.loadStu finds the logged-in student: from the user_info preference,
 * only once the is_not_login flag is set and only for key 101, and, once storage permissions are
 * granted, from what saveStu wrote. setUp configures Latte with the test application and a handler
 * before each test, and the first test confirms Latte hands both back.
 */
package com.example.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.example.getApplication.Latte;
import com.example.stuInfo.StudentData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The logged-in student that every screen and request header reads through StorageManager.loadStu(101).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageManagerTest {
    /**
     * A login reply of the server's shape; its data object parses into StudentData through
     * StudentDataBean.
     */
    private static final String LOGIN_BODY = "{\"code\":0,\"message\":\"\",\"data\":{\"uid\":\"7\","
            + "\"student_code\":\"S100\",\"uname\":\"Li\",\"login_phone\":\"13800000000\",\"token\":\"tk\","
            + "\"type\":1,\"grade_id\":8,\"grade_name\":\"初二\"}}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh application, so Latte is configured again before
        // every test.
        Latte.init(app).setApp(app).setHandler().configure();
    }

    @Test
    public void latteReturnsTheApplicationAndHandlerItWasGiven() {
        assertSame(app, Latte.initApp());
        assertEquals(app.getMainLooper(), Latte.getHandler().getLooper());
    }

    @Test
    public void studentComesFromUserInfoWithoutStoragePermissionAndOnlyWhenLoggedIn() {
        SharedPreferenceTokenManager.getInstance().putString("user_info", LOGIN_BODY);
        // user_info alone gives null because the logged-in flag is not set yet.
        assertNull(StorageManager.loadStu(101));

        SharedPreferenceTokenManager.getInstance().putBoolean("is_not_login", true);
        StudentData stu = StorageManager.loadStu(101);
        assertEquals("S100", stu.getStudent_code());
        assertEquals("13800000000", stu.getLogin_phone());
        assertEquals(8, stu.getGrade_id());
        // Only key 101 maps to the student; 102 gives null even when logged in.
        assertNull(StorageManager.loadStu(102));
    }

    @Test
    public void savedStudentIsReadBackFromTheStorageFileWithPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPreferenceTokenManager.getInstance().putBoolean("is_not_login", true);
        StudentData saved = new Gson().fromJson(LOGIN_BODY, com.example.stuInfo.StudentDataBean.class).getData();
        // Type 2 differs from the body's 1, so reading 2 back shows loadStu returned the saved
        // copy.
        saved.setType(2);
        StorageManager.saveStu(saved, 101);

        StudentData loaded = StorageManager.loadStu(101);
        assertEquals("S100", loaded.getStudent_code());
        assertEquals("tk", loaded.getToken());
        assertEquals(2, loaded.getType());
    }
}
