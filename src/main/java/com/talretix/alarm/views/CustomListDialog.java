/*
 * Dialog without a window title showing a list of strings through CustomListAdapter. Rows appear
 * in the order they were added, so a clicked position is the index in add order. Callers attach
 * their own item click listener to getListView.
 */
package com.talretix.alarm.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;

import com.talretix.alarm.adapter.CustomListAdapter;

import java.util.ArrayList;

public class CustomListDialog extends Dialog {

    private ListView listView;
    private CustomListAdapter adapter;

    public CustomListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        adapter = new CustomListAdapter(context, new ArrayList<String>());
        listView.setAdapter(adapter);
        setContentView(listView);
    }

    public void addData(String... items) {
        for (String item : items) {
            adapter.addData(item);
        }
    }

    public ListView getListView() {
        return listView;
    }
}
