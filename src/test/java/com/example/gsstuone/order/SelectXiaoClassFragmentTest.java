/*
 * Checks that two list fragments bind their mAlllv field to the view whose id their BindView
 * annotation declares. Each fragment is hosted in turn in a bare BaseActivity's content view, and
 * the second replaces the first.
 */
package com.example.gsstuone.order;

import static org.junit.Assert.assertSame;

import android.app.Application;

import butterknife.BindView;

import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.fragment.selectClass.SelectOneClassFragment;
import com.example.gsstuone.fragment.selectClass.SelectXiaoClassFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The small-class and one-to-one list fragments bind the list their fields declare. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelectXiaoClassFragmentTest {

    @Test
    public void theListTheFragmentDeclaresIsTheBoundOne() throws Exception {
        OrderEnv.app();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SelectXiaoClassFragment fragment = new SelectXiaoClassFragment();
        // commitNow runs the transaction at once, so the fragment's view exists before requireView
        // is called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // getField needs mAlllv to be public.
        int list = SelectXiaoClassFragment.class.getField("mAlllv").getAnnotation(BindView.class).value();
        assertSame(fragment.mAlllv, fragment.requireView().findViewById(list));

        SelectOneClassFragment one = new SelectOneClassFragment();
        // replace removes the small-class fragment before the one-to-one fragment is added.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, one).commitNow();
        list = SelectOneClassFragment.class.getField("mAlllv").getAnnotation(BindView.class).value();
        assertSame(one.mAlllv, one.requireView().findViewById(list));
    }
}
