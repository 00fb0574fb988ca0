/*
 * Builds the launch grid. onCreate finishes the base set-up, then attaches a
 * ColumnGridLayoutManager and an adapter when the layout has R.id.recycler. The adapter turns each
 * relative class name into a ComponentName in this package and labels the entry from the package
 * manager. Each holder keeps its bound component and starts it on tap through IntentLauncher.
 */
package com.mivorio.dev637672.app744249;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * An activity whose layout holds a list, R.id.recycler, of the app's activities: one entry per
 * getActivityClasses() item, labelled as the manifest labels that activity. A tap opens it.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActivity must run before findViewById, since it sets the content view.
        initActivity();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // A layout without the list simply gets no grid.
        if (recyclerView != null) {
            // 2 is the requested column count; ColumnGridLayoutManager may change it later, as in
            // landscape where DashboardTest sees 4.
            recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
            recyclerView.setAdapter(new ActivityAdapter(getActivityClasses()));
        }
    }

    private final class ActivityAdapter extends RecyclerView.Adapter<EntryHolder> {
        private final String[] classNames;

        ActivityAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_entry, parent, false);
            return new EntryHolder(view);
        }

        @Override
        public void onBindViewHolder(EntryHolder holder, int position) {
            // The class name gets the package as a prefix, as in AppConfigLoader.load, because
            // entries are relative names.
            ComponentName component = new ComponentName(getPackageName(),
                    getPackageName() + "." + classNames[position]);
            // Stored on the holder so that a tap starts whatever the holder is bound to now, not
            // what it was first bound to.
            holder.component = component;
            try {
                PackageManager pm = getPackageManager();
                holder.label.setText(pm.getActivityInfo(component, 0).loadLabel(pm));
            } catch (PackageManager.NameNotFoundException e) {
                // An entry the package manager can't find shows its raw relative class name
                // instead.
                holder.label.setText(classNames[position]);
            }
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }
    }

    private final class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView label;
        ComponentName component;

        EntryHolder(View itemView) {
            super(itemView);
            // The entry layout's root must itself be a TextView, or this cast throws.
            label = (TextView) itemView;
            // Set once per holder; rebinding changes only the component.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            IntentLauncher.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
        }
    }
}
