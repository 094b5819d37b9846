/*
 * Forwards each page selection from the ViewPager to the activity's selectTab with the same index;
 * scroll progress and scroll state changes are ignored.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    PageChangeListener(MainActivity activity) {
            this.activity = activity;
    }

@Override
public void onPageSelected(int position)
{
    this.activity.selectTab(position);
}

@Override
public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

@Override
public void onPageScrollStateChanged(int state) {}

final MainActivity activity;
}
