/*
 * Hosts the app's main screen: a sliding menu beside a content frame that starts out showing
 * RootUninstallFragment. The menu fragment calls back into this activity through
 * MenuFragmentSupport, and each callback swaps the content fragment, closes the menu and retitles
 * the action bar to match. On creation the activity also starts the update and notice tasks. The
 * back key is replaced by an exit dialog, and each resume re-checks for root.
 */
package com.pelvinix.uninstall;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.syritec.common.android.AndroidUtils;
import com.syritec.ui.R;
import com.syritec.ui.dialog.IphoneDialog;
import com.syritec.ui.slidingmenu.SlidingMenu;
import com.syritec.ui.slidingmenu.SlidingMenuBaseActivity;
import com.pelvinix.uninstall.task.GetNoticeDataASyncTask;
import com.pelvinix.uninstall.task.UpdateAppASyncTask;
import com.stericson.RootTools.RootTools;

import java.text.MessageFormat;

public class HomeActivity extends SlidingMenuBaseActivity implements MenuFragment.MenuFragmentSupport {

    /**
     * The base class receives the app name string resource as its title resource.
     */
    public HomeActivity() {
        super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set here to match the RootUninstallFragment that is shown first.
        getSupportActionBar().setTitle(com.dalvelor.rootuninstall.R.string.tv_system_app);
        setContentView(R.layout.content_frame);
        // MenuFragment casts its host to MenuFragmentSupport in onAttach, so this activity must
        // keep implementing that interface or attaching throws ClassCastException.
        setMenuFragment(savedInstanceState, new MenuFragment());
        // set the content fragment
        RootUninstallFragment aHomeFragment = new RootUninstallFragment();
        // replace swaps out whatever fragment content_frame already holds rather than stacking a
        // second one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, aHomeFragment)
                .commit();

        setSlidingActionBarEnabled(true);
        // no touch mode: the content area does not open the menu by swiping
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        // 更新
        UpdateAppASyncTask updateTask = new UpdateAppASyncTask(this);
        // Both tasks receive this activity as their context and start again on every onCreate,
        // including recreation after a configuration change.
        updateTask.execute();
        // 通知
        GetNoticeDataASyncTask getNoticeDataASyncTask = new GetNoticeDataASyncTask(this);
        getNoticeDataASyncTask.execute();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true for back consumes the event, so the default finish never runs, and
        // leaving goes through the dialog's exit button. Other keys keep the base class result.
        boolean sup = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        } else {
            sup = super.onKeyDown(keyCode, event);
        }
        return sup;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the no-root dialog appears again each time the activity comes
        // back to the foreground while root is still missing.
        if (!RootTools.isRootAvailable()) {
            showNoRootDialog();
        }
    }
    @Override
    public void onDestroy(){
    	super.onDestroy();
    }

    /**
     * The positive button opens this package's store listing and the negative button finishes the
     * activity.
     */
    public void showExitDialog() {
        IphoneDialog.Builder customBuilder = new IphoneDialog.Builder(HomeActivity.this);
        customBuilder.setMessage(com.dalvelor.rootuninstall.R.string.msg_sure_to_exit);
        customBuilder.setTitle(com.dalvelor.rootuninstall.R.string.msg_title);
        customBuilder.setPositiveButton(com.dalvelor.rootuninstall.R.string.msg_rate,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The store URI is built from this app's own package name. If nothing can
                        // handle it, the exception is only logged.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
        customBuilder.setNegativeButton(com.dalvelor.rootuninstall.R.string.msg_exit,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finish closes the activity, and the dialog is dismissed explicitly as
                        // well.
                        finish();
                        dialog.dismiss();
                    }
                });

        IphoneDialog dialog = customBuilder.create();
        // Window attributes are changed after create but before show, so the dialog appears
        // already centred, dimmed and animated.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);// 设置显示在中间
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.55f;// 设置背景灰色比例
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 设置高度
        // Plain assignment replaces all flags already on the window with dim-behind alone, rather
        // than adding it to them.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;// 设置背景灰色
        lp.windowAnimations = R.style.dialog_fragment_animation;// 设置dialog出现的动画
        window.setAttributes(lp);
        dialog.show();

    }

    /**
     * Only informs the user: both buttons just dismiss the dialog, and nothing blocks further use
     * of the app.
     */
    public void showNoRootDialog() {
        IphoneDialog.Builder customBuilder = new IphoneDialog.Builder(HomeActivity.this);
        customBuilder.setMessage(com.dalvelor.rootuninstall.R.string.msg_noroot);
        customBuilder.setTitle(com.dalvelor.rootuninstall.R.string.msg_title);
        customBuilder.setPositiveButton(com.dalvelor.rootuninstall.R.string.msg_got_it,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        customBuilder.setNegativeButton(com.dalvelor.rootuninstall.R.string.msg_later,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        IphoneDialog dialog = customBuilder.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);// 设置显示在中间
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.55f;// 设置背景灰色比例
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 设置高度
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;// 设置背景灰色
        lp.windowAnimations = R.style.dialog_fragment_animation;// 设置dialog出现的动画
        window.setAttributes(lp);
        dialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items fall through to return true; unknown ids are passed to the base class. The
        // home button opens or closes the sliding menu.
        switch (item.getItemId()) {
            case android.R.id.home:
                toggle();
                break;
            case com.dalvelor.rootuninstall.R.id.mi_find:
                // 暂时没做
                break;
            case com.dalvelor.rootuninstall.R.id.mi_share:
                // MessageFormat fills any {0} placeholder in the share text with the package name.
                AndroidUtils.share(HomeActivity.this, getString(R.string.app_name),
                        MessageFormat.format(getString(com.dalvelor.rootuninstall.R.string.msg_share_content),
                                getPackageName()));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.dalvelor.rootuninstall.R.menu.main, menu);
        MenuItem findMI = menu.findItem(com.dalvelor.rootuninstall.R.id.mi_find);
        // The find item is declared in the menu resource but hidden; findItem would return null if
        // the resource lacked that id.
        findMI.setVisible(false);
        return true;
    }

    @Override
    public void onRootUninstallClick() {
        // Each menu click builds a new fragment, even if the same screen is already showing.
        // toggle(true) flips the menu with animation, and because the click came from the open
        // menu, this closes it.
        RootUninstallFragment aHomeFragment = new RootUninstallFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, aHomeFragment)
                .commit();
        getSlidingMenu().toggle(true);
        getSupportActionBar().setTitle(com.dalvelor.rootuninstall.R.string.tv_system_app);

    }

    @Override
    public void onRecoverClick() {
        RecoverFragment aRecoverFragment = new RecoverFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, aRecoverFragment)
                .commit();
        getSlidingMenu().toggle(true);
        getSupportActionBar().setTitle(com.dalvelor.rootuninstall.R.string.tv_recover_app);

    }

    @Override
    public void onUserAppClick() {

        UserAppFragment aUserAppFragment = new UserAppFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, aUserAppFragment).commit();
        getSlidingMenu().toggle(true);
        getSupportActionBar().setTitle(com.dalvelor.rootuninstall.R.string.tv_user_app);
    }
}
