/*
 * Robolectric tests of the login screen's ID tab. login() fills in the name and ID, presses the
 * button and returns the started Intent, or null when nothing starts. A valid entry must open the
 * face-check screen with both values and leave a configuration whose parameters serialise as name,
 * then id. An invalid entry marks the field with an error and leaves the configuration null.
 */
package com.talvevo.mobile.multi_factor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.dravelin.CTID.facelivedetection.CTIDMainActivity;
import com.dravelin.CTID.facelivedetection.Configuration;
import com.dravelin.CTID.facelivedetection.ManagerConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Passes IdCardUtils: the birth date is 19491231, and the weighted sum of 167 leaves a
     * remainder of 2, which maps to X.
     */
    public static final String VALID_ID = "11010519491231002X";

    private LoginActivity login;

    @Before
    public void setUp() {
        // Clearing the configuration lets the failure tests assert that it stays null.
        ManagerConfiguration.getInstance().init(null);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Fills the ID tab's fields and presses the login button. */
    public static Intent login(LoginActivity login, String name, String id) {
        ((EditText) login.findViewById(R.id.login_name_txt)).setText(name);
        ((EditText) login.findViewById(R.id.login_id_txt)).setText(id);
        login.findViewById(R.id.login_btn).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void validNameAndIdOpenFaceCheckWithConfiguration() {
        Intent started = login(login, "张三", VALID_ID);
        assertEquals(CTIDMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("张三", started.getStringExtra("name"));
        assertEquals(VALID_ID, started.getStringExtra("id"));
        Configuration config = ManagerConfiguration.getInstance().getConfig();
        assertEquals(R.array.array_authface, config.getUrl());
        assertEquals("{\"name\":\"张三\",\"id\":\"" + VALID_ID + "\"}", config.getParameters().listTojson());
        // The listener must be a class declared inside LoginActivity.
        assertEquals(LoginActivity.class, config.getListener().getClass().getEnclosingClass());
    }

    @Test
    public void emptyNameMarksNameField() {
        assertNull(login(login, "", VALID_ID));
        assertEquals("请正确填写信息", ((EditText) login.findViewById(R.id.login_name_txt)).getError());
        assertNull(((EditText) login.findViewById(R.id.login_id_txt)).getError());
        assertNull(ManagerConfiguration.getInstance().getConfig());
    }

    @Test
    public void wrongCheckCharacterMarksIdField() {
        // The same digits ending in 1 instead of X fail only on the check character.
        assertNull(login(login, "张三", "110105194912310021"));
        assertEquals("请正确填写信息", ((EditText) login.findViewById(R.id.login_id_txt)).getError());
    }

    @Test
    public void clickOnUserTabOpensNothing() {
        ((ViewPager) login.findViewById(R.id.login_viewpager)).setCurrentItem(1);
        // With the second page showing, the same input starts no activity.
        assertNull(login(login, "张三", VALID_ID));
    }
}
