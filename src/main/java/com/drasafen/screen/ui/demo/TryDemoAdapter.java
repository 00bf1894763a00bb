/*
 * Shows each DemoPackage as a list row with its name, an image that Glide loads from the package's
 * URL, and a button. Pressing the button hands that row's package to the OnPackageSelectListener
 * given at construction. onCreateViewHolder inflates the row layout, DemoViewHolder looks up the
 * three views once per row, and onBindViewHolder fills them for a position.
 */
package com.drasafen.screen.ui.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.display.DemoPackage;

import display.planetpos.com.R;

import java.util.List;

public class TryDemoAdapter extends RecyclerView.Adapter<TryDemoAdapter.DemoViewHolder> {
    private Context context;
    /**
     * Kept as passed in, not copied, so getItemCount and onBindViewHolder always read the caller's
     * current list.
     */
    private List<DemoPackage> packages;
    private OnPackageSelectListener listener;

    public TryDemoAdapter(Context context, List<DemoPackage> packages, OnPackageSelectListener listener) {
        this.context = context;
        this.packages = packages;
        this.listener = listener;
    }

    /**
     * The clicked view is accepted but not forwarded, so the listener learns only which package
     * was chosen.
     */
    private void notifyPackageSelected(DemoPackage demoPackage, View v) {
        this.listener.onPackageSelected(demoPackage);
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    @Override
    public void onBindViewHolder(DemoViewHolder holder, int position) {
        // getItemCount reads the same list, so any position the RecyclerView asks for is within
        // range as long as the list is not shrunk without notifying the adapter.
        DemoPackage demoPackage = packages.get(position);
        holder.titleView.setText(demoPackage.getName());
        Glide.with(context).load(demoPackage.getImageUrl()).into(holder.imageView);
        // The click listener is replaced on every bind, so a recycled row reports the package it
        // shows now rather than the one it showed before.
        holder.button.setOnClickListener((View v) -> notifyPackageSelected(demoPackage, v));
    }

    @Override
    public DemoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_try_demo_adapter, parent, false);
        return new DemoViewHolder(view);
    }

    interface OnPackageSelectListener {
        void onPackageSelected(DemoPackage demoPackage);
    }

    public static class DemoViewHolder extends RecyclerView.ViewHolder {
        final MaterialButton button;
        final MaterialTextView titleView;
        final AppCompatImageView imageView;

        public DemoViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.buttonTryDemoAdapter);
            titleView = itemView.findViewById(R.id.textViewTryDemoAdapter);
            imageView = itemView.findViewById(R.id.imageViewTryDemoAdapter);
        }
    }
}
