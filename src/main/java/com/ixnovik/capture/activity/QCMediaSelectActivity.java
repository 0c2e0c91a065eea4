/*
 * Fills a three-column grid with the video items that QCMediaSelectAdapter supplies. A tap ends
 * the activity with RESULT_OK and puts the item at the tapped position in the result Intent. Long
 * presses do nothing.
 */
package com.ixnovik.capture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnovik.capture.R;
import com.ixnovik.capture.adapters.QCMediaSelectAdapter;
import com.ixnovik.capture.camera2.QCMediaType;
import com.ixnovik.capture.commons.QCAppConstants;

/**
 * The media picker: the device's videos with their durations; the one tapped is returned as
 * INTENT_PARAM_MEDIA_DATA.
 */
public class QCMediaSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_select);
        final RecyclerView list = findViewById(R.id.media_list);
        // The adapter is asked for video media only. The click callback reads this same instance,
        // so a position indexes its current item list.
        final QCMediaSelectAdapter adapter = new QCMediaSelectAdapter(this, QCMediaType.VIDEO);
        // Positions run left to right in rows of three, so position 4 is the second item of the
        // second row.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
        // Taps come through the adapter's touch listener, which reports the touched view and its
        // position rather than a bound item.
        list.addOnItemTouchListener(new QCMediaSelectAdapter.RecyclerTouchListener(this, list, new QCMediaSelectAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // setResult must come before finish so that the caller receives the result; the
                // caller reads the item under INTENT_PARAM_MEDIA_DATA.
                setResult(RESULT_OK, new Intent().putExtra(QCAppConstants.INTENT_PARAM_MEDIA_DATA, adapter.getItemList().get(position)));
                finish();
            }

            // Long presses set no result and leave the picker open.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }
}
