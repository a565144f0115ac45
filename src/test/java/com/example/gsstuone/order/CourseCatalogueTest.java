/*
 * Tests the course catalogue screen in the order test environment that OrderEnv sets up with a
 * logged-in user. setUp stores a grade before the activity is built, waits for the subject tabs
 * and points list at the first page's list view. names() reads the course names out of whatever
 * adapter list currently holds. Tests repoint list when they need another page, and every wait
 * goes through OrderEnv.await with a label.
 */
package com.example.gsstuone.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.selectClassModule.SelectClassNewDataActivity;
import com.example.gsstuone.bean.selectclasslist.SelectClassListData;
import com.example.utils.SpUtil;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The course catalogue (Main tab 3). The stored grade's subjects become tabs after "全部",
 * the first tab lists that grade's 1v1 courses, the small-class toggle lists the small classes, and
 * "立即预约" opens the booking form whose submit the server accepts (campus and grade set).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CourseCatalogueTest {
    private SelectClassNewDataActivity activity;
    /**
     * The list view that names() reads. setUp points it at the first page, and the recreate test
     * repoints it at the English page.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        OrderEnv.app();
        OrderEnv.login("13800000001", "abc12345", "1001");
        // The grade must be stored before buildActivity, because the tabs and courses shown follow
        // it.
        SpUtil.INSTANCE.encode("gradeId", 7);
        SpUtil.INSTANCE.encode("gradeName", "初一");
        activity = Robolectric.buildActivity(SelectClassNewDataActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.select_class_tab_layout);
        // The four tabs are one for all subjects plus the three subjects of the stored grade.
        OrderEnv.await("subject tabs", () -> tabs.getTabCount() == 4);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("英语", tabs.getTabAt(3).getText().toString());
        // The first fragment in the manager is taken as the first page.
        Fragment all = activity.getSupportFragmentManager().getFragments().get(0);
        list = ((PullToRefreshListView) all.requireView().findViewById(R.id.fragment_listview)).getRefreshableView();
    }

    /**
     * Collects course names in adapter order and returns an empty list while no adapter is set.
     * Only SelectClassListData items whose haveOrNotData is 0 are counted; every other row is left
     * out.
     */
    private List<String> names() {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object item = a.getItem(i);
            if (item instanceof SelectClassListData && ((SelectClassListData) item).haveOrNotData == 0) {
                out.add(((SelectClassListData) item).getCourse_name());
            }
        }
        return out;
    }

    @Test
    public void tabsListTheGradesCoursesAndTheToggleSwitchesToSmallClasses() throws Exception {
        // The first page shows two 1v1 courses before the toggle and three rows after it,
        // including the expected small class.
        OrderEnv.await("1v1 courses", () -> names().size() == 2);
        assertTrue(names().contains("初一数学一对一"));
        OrderEnv.click(activity.getSupportFragmentManager().getFragments().get(0).requireView()
                .findViewById(R.id.select_class_one_to_more));
        OrderEnv.await("small classes", () -> names().contains("初一数学春季提高班"));
        assertEquals(3, names().size());
    }

    @Test
    public void aPageKeepsItsSubjectWhenTheScreenIsRecreated() throws Exception {
        // A separate controller is built because recreate needs the controller; the activity from
        // setUp is left alone.
        ActivityController<SelectClassNewDataActivity> c = Robolectric.buildActivity(SelectClassNewDataActivity.class).setup();
        OrderEnv.await("subject tabs", () -> ((TabLayout) c.get().findViewById(R.id.select_class_tab_layout)).getTabCount() == 4);
        ((ViewPager) c.get().findViewById(R.id.select_class_viewpager)).setCurrentItem(3);
        // Recreating rebuilds the activity and its fragments. So the tabs are awaited again and
        // page 3 is selected again before its fragment is looked up.
        c.recreate();
        OrderEnv.await("subject tabs again", () -> ((TabLayout) c.get().findViewById(R.id.select_class_tab_layout)).getTabCount() == 4);
        ((ViewPager) c.get().findViewById(R.id.select_class_viewpager)).setCurrentItem(3);
        // Pager fragments are found by the tag FragmentPagerAdapter gives them: android:switcher,
        // then the pager id, then the position.
        Fragment english = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.select_class_viewpager + ":3");
        list = ((PullToRefreshListView) english.requireView().findViewById(R.id.fragment_listview)).getRefreshableView();
        // The English page must list only the grade's English 1v1 course, matched exactly.
        OrderEnv.await("英语 1v1 courses", () -> names().equals(List.of("初一英语一对一")));
    }

    @Test
    public void bookNowSendsTheBookingOfTheRowsCourse() throws Exception {
        OrderEnv.await("1v1 courses", () -> names().size() == 2);
        // Holds the position of the matching row. If no row matches, it stays -1 and getView
        // fails; with several matches, the last one wins.
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SelectClassListData && "初一数学一对一".equals(((SelectClassListData) item).getCourse_name())) {
                pos = i;
            }
        }
        // The row view is built straight from the adapter rather than taken from the screen, so it
        // needs no layout pass.
        View row = list.getAdapter().getView(pos, null, list);
        OrderEnv.click(row.findViewById(R.id.item_select_class_fragment_btn));
        Dialog form = null;
        // Several dialogs may have been shown, so the booking form is found as the one holding the
        // class title view; the last such dialog is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_title_yuyue_class) != null) {
                form = d;
            }
        }
        assertEquals("初一数学一对一", ((TextView) form.findViewById(R.id.tv_title_yuyue_class)).getText().toString());
        TextView campus = form.findViewById(R.id.yuyue_stu_address);
        // The campus fills in after the form opens, so the test waits for it before submitting.
        OrderEnv.await("campus", () -> campus.getText().length() > 0);
        OrderEnv.click(form.findViewById(R.id.yuyue_submit_btn));
        OrderEnv.await("booked", () -> OrderEnv.toastShown("预约成功"));
        // A successful booking closes the form.
        assertFalse(form.isShowing());
    }
}
