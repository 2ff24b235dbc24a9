/*
 * Bottom sheet with three cards, each of which reports a fixed key ("fb", "youtube" or "twitter")
 * to a listener and then dismisses the sheet. The listener is the context passed to onAttach, so
 * any host that shows this sheet must implement OnBottomSheetClickListener.
 */
package com.cyrotix.rtp.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyrotix.rtp.R;

public class SocialBottomSheetDialog extends BottomSheetDialogFragment {

    private OnBottomSheetClickListener bottomSheetClickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottom_sheet_layout, container, false);

        CardView fbCard = view.findViewById(R.id.card_fb);
        CardView youtubeCard = view.findViewById(R.id.card_youtube);
        CardView twitterCard = view.findViewById(R.id.card_twitter);

        fbCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no listener is set, a tap does nothing and the sheet stays open; dismiss
                // runs only after the listener has been told.
                if (bottomSheetClickListener != null) {
                    bottomSheetClickListener.onItemClick("fb");
                    dismiss();
                }
            }
        });

        youtubeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetClickListener != null) {
                    bottomSheetClickListener.onItemClick("youtube");
                    dismiss();
                }
            }
        });

        twitterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetClickListener != null) {
                    bottomSheetClickListener.onItemClick("twitter");
                    dismiss();
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            bottomSheetClickListener = (OnBottomSheetClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must be implemented.");
        }
    }

    /**
     * The key tells the host which card was tapped: "fb", "youtube" or "twitter".
     */
    public interface OnBottomSheetClickListener {
        void onItemClick(String key);
    }
}
