/*
 * Lists log entries in a RecyclerView through a data-binding adapter. When Firebase login is
 * active, entries come from a FirebaseHelper callback and from a LiveData stream, and
 * updateLogsList replaces the adapter contents on the UI thread for both. Without login, or with
 * an empty list for an unpaid user, an upgrade warning panel is shown whose more button opens
 * UpgradeOfferActivity. Delete mode shows a delete button on each row, which removes the entry
 * from the adapter, Firebase and the local logs table. Tapping an "upgrade_expire" entry as an
 * unpaid user opens the SIM upgrade entry screen, first asking for phone state permission if no
 * telephony helper exists.
 */
package com.syvofen.app.android.activity;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LevelStartEvent;
import com.syvofen.app.android.App;
import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingBaseAdapter;
import com.syvofen.app.android.databinding.ActivityLogsBinding;
import com.syvofen.app.android.databinding.LayoutLogItemBinding;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.model.LogModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LogsActivity extends AppCompatActivity {

    /**
     * An OK result for this request code hides the warning panel.
     */
    private static final int REQUEST_UPGRADE_ACCOUNT = 21;
    ActivityLogsBinding logsBinding;
    BindingBaseAdapter<MySnapshot<LogModel>> logsAdapter;

    /**
     * Read on every bind and flipped by onClickSwitchDeleteAction.
     */
    boolean deleteMode = false;
    LiveData<List<LogModel>> logs;

    private void setupRecyclerView() {
        logsAdapter = new BindingBaseAdapter<MySnapshot<LogModel>>(R.layout.layout_log_item, BR.mySnapshot) {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                // The instanceof guard limits the delete button setup to rows inflated from
                // layout_log_item.
                if (holder.binding instanceof LayoutLogItemBinding) {
                    ((LayoutLogItemBinding) holder.binding).logItemDeleteButton.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
                    ((LayoutLogItemBinding) holder.binding).logItemDeleteButton.setOnClickListener(v -> {
                        // The position is read at click time, so rows shifted by earlier removals
                        // are handled; a null result skips both deletes.
                        MySnapshot<LogModel> snapshot = logsAdapter.remove(holder.getAdapterPosition());
                        if (snapshot != null) {
                            FirebaseHelper.removeLog(snapshot.getModel());

                            (new Thread(() -> {
                                App.db.logsDao().delete(snapshot.getModel());
                            })).start();
                        }
                    });
                }
            }
        };

        logsAdapter.setOnItemClickListener((snapshot, pos) -> {
            // Taps on other log types, or by paid users, do nothing.
            if (snapshot.getModel().getType().equals("upgrade_expire") && !App.getUserModel().isPaid()) {
                if (App.getTelephonyHelper() == null) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{ Manifest.permission.READ_PHONE_STATE }, 42);
                    } else {
                        // With permission already granted, the helper is set up here before the
                        // upgrade screen opens.
                        App.getInstance().setupTelephonyHelper();
                        startActivity(new Intent(this, UpgradeSimEntryActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, UpgradeSimEntryActivity.class));
                }
            }
        });


        logsBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        logsBinding.recyclerView.setAdapter(logsAdapter);

        // Without a user model there is nothing to show, so the screen closes after the adapter is
        // attached.
        if (App.getUserModel() == null) {
            finish();
            return;
        }

        if (!FirebaseHelper.isLogin()) {
            // When not logged in, no logs are loaded and only the warning panel is shown.
            logsBinding.upgradeWarningDialog.getRoot().setVisibility(View.VISIBLE);
        } else {
            // This runs again on each onResume, adding another observer each time; each is tied
            // to this screen and removed when it is destroyed.
            // The field keeps the LiveData alive: Room only holds it weakly, and once collected it
            // would stop following the table.
            logs = FirebaseHelper.getLogs(snapshots -> {
                updateLogsList(snapshots);
            });
            logs.observe(this, logModels -> {
                if (logModels != null) {
                    // Multiplying the comparison by -1 puts the newest first. For timestamps 100
                    // and 200, compareTo gives -1, which becomes 1, so 200 comes first.
                    Collections.sort(logModels, (o1, o2) -> Long.valueOf(o1.getTimestamp()).compareTo(Long.valueOf(o2.getTimestamp())) * - 1);
                    List<MySnapshot<LogModel>> snapshots = new ArrayList<>();
                    for (LogModel log : logModels) {
                        // Each log is wrapped so this source feeds the adapter the same type as
                        // the Firebase callback.
                        snapshots.add(new MySnapshot<>(log));
                    }
                    updateLogsList(snapshots);
                } else {
                    updateLogsList(new ArrayList<>());
                }
            });
        }
    }

    private void setupUpgradeWarningDialog() {
        logsBinding.upgradeWarningDialog.root.setBackgroundResource(R.drawable.logs_upgrade_warning_bg);

        logsBinding.upgradeWarningDialog.cancelButton.setOnClickListener(v -> finish());

        logsBinding.upgradeWarningDialog.moreButton.setOnClickListener(v -> {
            Answers.getInstance().logLevelStart(new LevelStartEvent());
            startActivityForResult(new Intent(this, UpgradeOfferActivity.class), REQUEST_UPGRADE_ACCOUNT);
        });
    }

    private void updateLogsList(List<MySnapshot<LogModel>> snapshots) {
        // Posting through runOnUiThread lets either source call this method from any thread.
        runOnUiThread(() -> {
            if (snapshots == null) {
                logsAdapter.update(new ArrayList<>());
            } else {
                logsAdapter.update(snapshots);
            }

            // The panel shows only when the list is empty and the user is missing or unpaid; an
            // empty list for a paid user hides it.
            if ((snapshots == null || snapshots.size() == 0) && (App.getUserModel() == null || !App.getUserModel().getPayment().isPaid())) {
                logsBinding.upgradeWarningDialog.getRoot().setVisibility(View.VISIBLE);
            } else {
                logsBinding.upgradeWarningDialog.getRoot().setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_UPGRADE_ACCOUNT && resultCode == Activity.RESULT_OK) {
            logsBinding.upgradeWarningDialog.getRoot().setVisibility(View.GONE);
        }
    }

    public void onClickSwitchDeleteAction(View view) {
        // With no rows the toggle is ignored, so delete mode cannot be switched on with nothing to
        // delete.
        if (logsAdapter.getItemCount() > 0) {
            deleteMode = !deleteMode;
            // Rebinding every row makes onBindViewHolder apply the new delete button visibility.
            logsAdapter.notifyItemRangeChanged(0, logsAdapter.getItemCount());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logsBinding = DataBindingUtil.setContentView(this, R.layout.activity_logs);

        logsBinding.layoutHome.setOnClickListener(v -> finish());
        // The panel's listeners are set before setupRecyclerView, which may show the panel.
        setupUpgradeWarningDialog();

        setupRecyclerView();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including the first one right after onCreate, and each time
        // it replaces the adapter and loads the list again.
        setupRecyclerView();
    }
}
