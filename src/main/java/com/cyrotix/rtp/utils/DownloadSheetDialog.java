/*
 * Bottom sheet that reports a download's progress and, once onCompleteDownload runs, swaps the
 * progress bar for a completed status and an underlined "Open Folder" link. Tapping the link
 * forwards to the listener given through setBottomSheetClickListener. onCreateView must have run
 * before onCompleteDownload, because that method writes to the views found there. The listener
 * must also be set before the link is tapped, since the click handler calls it without checking.
 */
package com.cyrotix.rtp.utils;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyrotix.rtp.R;

public class DownloadSheetDialog extends BottomSheetDialogFragment {
    private OnDownloadSheetClickListener bottomSheetClickListener;
    TextView fileTv, statusTv;
    ProgressBar progressBar;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.download_sheet_layout, container, false);

        fileTv = v.findViewById(R.id.file_name_tv);
        statusTv = v.findViewById(R.id.download_status_tv);
        progressBar = v.findViewById(R.id.progress_bar);


        fileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetClickListener.onBottomItemClick();
            }
        });

        return v;
    }

    public void onCompleteDownload(String fileName) {
        SpannableString content = new SpannableString("Open Folder");
        // The span covers positions 0 to 11, the full length of "Open Folder", so the whole label
        // is underlined.
        content.setSpan(new UnderlineSpan(), 0, 11, 0);

        // Example: for "ep1.mp4", the status reads "Download Completed(ep1.mp4)".
        statusTv.setText("Download Completed(" + fileName + ")");
        progressBar.setVisibility(View.GONE);
        fileTv.setText(content);
        fileTv.setVisibility(View.VISIBLE);
    }

    public interface OnDownloadSheetClickListener {
        void onBottomItemClick();
    }

    public void setBottomSheetClickListener(OnDownloadSheetClickListener listener) {
        bottomSheetClickListener = listener;
    }
}
