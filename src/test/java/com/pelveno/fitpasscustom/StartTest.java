package com.pelveno.fitpasscustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsGuideThenHomeAndNextStartGoesHome() {
		HomePageAty first = Robolectric.buildActivity(HomePageAty.class).setup().get();
		Intent guide = shadowOf(first).getNextStartedActivity();
		assertEquals(GuidePagerAty.class.getName(), guide.getComponent().getClassName());
		assertTrue(first.isFinishing());

		GuidePagerAty guideAty = Robolectric.buildActivity(GuidePagerAty.class, guide).setup().get();
		ViewPager pager = (ViewPager) guideAty.findViewById(R.id.guidepager_vp);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		guideAty.findViewById(R.id.guide_inapp).performClick();
		Intent home = shadowOf(guideAty).getNextStartedActivity();
		assertEquals(HomePageAty.class.getName(), home.getComponent().getClassName());
		assertTrue(guideAty.isFinishing());

		ActivityController<HomePageAty> again = Robolectric.buildActivity(HomePageAty.class, home).setup();
		assertFalse(again.get().isFinishing());
		assertNotNull(again.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container));
	}
}
