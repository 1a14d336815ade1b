package com.lanravex.profx.menu;

import com.lanravex.profx.activities.BaseActivity;

/**
 * Plain screen: its action bar shows its title.
 */
public class ShareRefCodeActivity extends BaseActivity {
}
