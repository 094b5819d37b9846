package garnera.products.apps.equalizeraudioplayer.v3.view;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    PageChangeListener(MainActivity activity) {
            this.activity = activity;
    }

/**
 * Only the single-int callback does anything; the other two are left empty.
 */
@Override
public void onPageSelected(int paramAnonymousInt)
{
    this.activity.selectTab(paramAnonymousInt);
}

@Override
public void onPageScrolled(int paramAnonymousInt1, float paramAnonymousFloat, int paramAnonymousInt2) {}

@Override
public void onPageScrollStateChanged(int paramAnonymousInt) {}

final MainActivity activity;
}
