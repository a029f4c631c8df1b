/*
 * show() rebuilds a list of registry keys alongside the display names, so a row's position in the
 * ListView indexes keys. The ListView and the close-area listener are created on the first show
 * and detached by release(). release() also drops the context, so show() must not be called after
 * it.
 */
package com.obratix.android.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obratix.android.model.GameChannelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks the phone number's country/area: show() lists ServerRegistry.servers in the picker
 * panel in place of the covered panel; a tap on an entry selects it and writes its name into
 * the label, a tap on the close area leaves the selection as it was.
 */
public class ServerPickerView implements AdapterView.OnItemClickListener, View.OnClickListener {

    private Context context;
    private TextView label;
    private View pickerPanel;
    private View coveredPanel;
    private View closeArea;
    private ListView listView;
    /**
     * Parallel to the adapter's rows: keys.get(position) is the registry key of the row at that
     * position.
     */
    private final List<String> keys = new ArrayList<>();

    public ServerPickerView(Context context, TextView label, View pickerPanel, View coveredPanel,
            View closeArea) {
        this.context = context;
        this.label = label;
        this.pickerPanel = pickerPanel;
        this.coveredPanel = coveredPanel;
        this.closeArea = closeArea;
    }

    public void show() {
        // Cleared on each show so keys stays aligned with the adapter built below, even when the
        // registry has changed since the last show.
        keys.clear();
        List<String> names = new ArrayList<>();
        for (Object entry : ServerRegistry.servers.entrySet()) {
            // The values are cast to GameChannelInfo, so the registry must hold only that type.
            Map.Entry e = (Map.Entry) entry;
            keys.add(String.valueOf(e.getKey()));
            names.add(((GameChannelInfo) e.getValue()).getName());
        }
        // Created once so repeated show() calls don't stack ListViews in the panel; pickerPanel
        // must be a ViewGroup for the cast below.
        if (listView == null) {
            listView = new ListView(context);
            listView.setOnItemClickListener(this);
            ((ViewGroup) pickerPanel).addView(listView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            closeArea.setOnClickListener(this);
        }
        // A new adapter each time shows the current names; the serverRow layout must contain a
        // TextView with the id serverRowName.
        listView.setAdapter(new ArrayAdapter<String>(context, ResourceIds.layout.serverRow,
                ResourceIds.id.serverRowName, names));
        coveredPanel.setVisibility(View.GONE);
        pickerPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = keys.get(position);
        // The lookup misses when the registry lost the key after show(); then selection and label
        // stay as they were, but the picker still closes.
        GameChannelInfo info = (GameChannelInfo) ServerRegistry.servers.get(key);
        if (info != null) {
            ServerRegistry.selected = key;
            label.setText(info.getName());
        }
        hide();
    }

    @Override
    public void onClick(View view) {
        hide();
    }

    private void hide() {
        pickerPanel.setVisibility(View.GONE);
        coveredPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes what the first show() attached, so the panel and close area stop referring to this
     * object.
     */
    public void release() {
        if (listView != null) {
            listView.setOnItemClickListener(null);
            listView.setAdapter(null);
            ((ViewGroup) pickerPanel).removeView(listView);
            closeArea.setOnClickListener(null);
            listView = null;
        }
        keys.clear();
        context = null;
    }
}
