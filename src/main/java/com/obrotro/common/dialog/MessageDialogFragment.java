/*
 * Shows a message in a dialog that plays a check or cross animation, reads the text aloud and
 * closes itself after five seconds. Callers build it through newInstance, which stores the title,
 * message and listener in fields. onCreate starts a TextToSpeech engine, and its onInit callback
 * sets English and calls speakOut once initialization succeeds. onViewCreated binds the views and
 * hands a non-empty message to showMessageDialog, which sets the icon and text, speaks, starts the
 * timer and wires the close button. speakOut reads txt_message, so it speaks whatever
 * showMessageDialog last set there, and onResume sizes the window.
 */
package com.obrotro.common.dialog;

import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.toolbox.StringRequest;
import com.obrotro.R;

import java.util.Locale;

public class MessageDialogFragment extends DialogFragment implements TextToSpeech.OnInitListener {

    private String mMessage;
    private String mTitle;
    private String mTextToSpeech;
    private String mSelectedType;
    private String url;


    private StringRequest stringRequest;
    private TextToSpeech tts;
    private ImageView imageViewClose;


    private MessageDialogListener mListener;
    private LinearLayout ll_wholeView;
    private TextView txt_message;
    private ImageView mImgCheck;
    private ImageView imageViewCross;
    private TextView txt_verifiedOrnot;


    /**
     * Called from the timer's onFinish after five seconds; a tap on the close button dismisses the
     * dialog without calling it.
     */
    public interface MessageDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);
    }

    @Override
    public void onInit(int status) {
        // Engine setup finishes asynchronously, so speaking here handles the case where the engine
        // becomes ready after showMessageDialog has already tried to speak. A failed status or
        // missing English data only logs.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.ENGLISH);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                speakOut();
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment registers itself as the engine's OnInitListener, and onDestroy shuts the
        // engine down.
        tts = new TextToSpeech(getActivity(), this);


    }

    /**
     * The values are kept in plain fields rather than in the fragment's arguments Bundle.
     */
    public static MessageDialogFragment newInstance(String title, String message, MessageDialogListener listener) {

        MessageDialogFragment dialogFragment = new MessageDialogFragment();

        dialogFragment.mTitle = title;
        dialogFragment.mMessage = message;
        dialogFragment.mListener = listener;

        return dialogFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        ll_wholeView = view.findViewById(R.id.ll_wholeView);
        imageViewClose = view.findViewById(R.id.imageViewtext);
        mImgCheck = view.findViewById(R.id.imageView);
        imageViewCross = view.findViewById(R.id.imageViewCross);
        txt_message = view.findViewById(R.id.txt_username);
        txt_verifiedOrnot = view.findViewById(R.id.txt_verifiedOrnot);


        // Lollipop (API 21) and later get the ic_cancel_black_24dp icon; older versions get
        // R.drawable.cancel.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable resImg = getContext().getResources().getDrawable(R.drawable.ic_cancel_black_24dp);
            imageViewClose.setImageDrawable(resImg);
        } else {
            Drawable resImg = getContext().getResources().getDrawable(R.drawable.cancel);
            imageViewClose.setImageDrawable(resImg);
        }


        // A null or empty message skips showMessageDialog entirely. In that case no icon animates,
        // nothing is spoken here, no auto-dismiss timer starts and the close button gets no click
        // listener.
        if (mMessage == null || mMessage.equals("")) {


        } else {
            showMessageDialog(mMessage);
        }
    }


    private void showMessageDialog(final String StrMessage) {
        if (!StrMessage.equals("")) {


            ll_wholeView.setVisibility(View.VISIBLE);

            //error messages show the animated cross, all others the animated check mark.
            if (StrMessage.equals(getActivity().getResources().getString(R.string.oops_something_went_wrong)) || StrMessage.equals(getActivity().getResources().getString(R.string.oops_something_went_wrong_or_check_ur_net_coonection)) || StrMessage.equals(getActivity().getResources().getString(R.string.please_check_your_internet_connection))) {


                // Matching is exact string equality against the three resource texts, so a message
                // with any extra wording, such as a trailing period, gets the check mark instead.
                mImgCheck.setVisibility(View.GONE);

                imageViewCross.setVisibility(View.VISIBLE);


                // Both image drawables must implement Animatable, for example an
                // AnimatedVectorDrawable; the casts below throw ClassCastException otherwise.
                if (mImgCheck.getVisibility() == View.VISIBLE) {

                    mImgCheck.setVisibility(View.GONE);
                    imageViewCross.setVisibility(View.VISIBLE);

                    ((Animatable) imageViewCross.getDrawable()).start();
                } else {
                    imageViewCross.setVisibility(View.VISIBLE);

                    ((Animatable) imageViewCross.getDrawable()).start();
                }
            } else {


                if (imageViewCross.getVisibility() == View.VISIBLE) {
                    imageViewCross.setVisibility(View.GONE);
                }

                mImgCheck.setVisibility(View.VISIBLE);

                ((Animatable) mImgCheck.getDrawable()).start();

            }

            // A GONE message view is made visible before its text is set; otherwise only the text
            // changes.
            if (txt_message.getVisibility() == View.GONE) {
                txt_message.setVisibility(View.VISIBLE);
                txt_message.setText(StrMessage);
            } else {
                txt_message.setText(StrMessage);

            }


        } else {


            ll_wholeView.setVisibility(View.VISIBLE);

            //error messages show the animated cross, all others the animated check mark.
            if (StrMessage.equals(getActivity().getResources().getString(R.string.oops_something_went_wrong)) || StrMessage.equals(getActivity().getResources().getString(R.string.oops_something_went_wrong_or_check_ur_net_coonection)) || StrMessage.equals(getActivity().getResources().getString(R.string.please_check_your_internet_connection))) {


                mImgCheck.setVisibility(View.GONE);

                imageViewCross.setVisibility(View.VISIBLE);


                if (mImgCheck.getVisibility() == View.VISIBLE) {

                    mImgCheck.setVisibility(View.GONE);
                    imageViewCross.setVisibility(View.VISIBLE);

                    ((Animatable) imageViewCross.getDrawable()).start();
                } else {
                    imageViewCross.setVisibility(View.VISIBLE);

                    ((Animatable) imageViewCross.getDrawable()).start();
                }
            } else {


                if (imageViewCross.getVisibility() == View.VISIBLE) {
                    imageViewCross.setVisibility(View.GONE);
                }

                mImgCheck.setVisibility(View.VISIBLE);

                ((Animatable) mImgCheck.getDrawable()).start();

            }

            txt_message.setText(StrMessage);


        }

        // Both branches call speakOut, which reads the text now in txt_message. If the engine is
        // not ready yet, onInit speaks the same text once it is.
        if (!txt_message.getText().equals("")) {
            speakOut();
        } else {
            speakOut();
        }

        // auto dismiss the dialog after 5 seconds
        // onViewCreated runs just before onStart shows the dialog, so it is not showing yet here.
        if (getDialog() != null && !isRemoving()) {

            // Counts down five seconds with one-second ticks, and only onFinish acts. The timer
            // starts only while a Dialog object exists and the fragment is not being removed.
            new CountDownTimer(5000, 1000) {
                public void onTick(long millisUntilFinished) {
                    //called every 1 sec coz of 1000 ms
                }

                // The listener is notified before dismiss, so it receives the fragment while its
                // dialog is still open.
                public void onFinish() {
                    // Notifies the listener passed to newInstance.
                    mListener.onDialogPositiveClick(MessageDialogFragment.this);
                    MessageDialogFragment.this.dismiss();
                }
            }.start();
        }


        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses only when the dialog exists, is showing and the fragment is not
                // already being removed, so a second tap during dismissal does nothing.
                if (MessageDialogFragment.this != null && MessageDialogFragment.this.getDialog() != null && MessageDialogFragment.this.getDialog().isShowing() && !MessageDialogFragment.this.isRemoving()) {
                    getDialog().dismiss();
                }
            }
        });
    }


    private void speakOut() {

        // Both branches speak the trimmed text. QUEUE_FLUSH drops any utterance still queued or
        // playing, so a later call replaces an earlier one instead of playing after it. Every call
        // uses the same utterance id, "id1".
        if (!txt_message.getText().toString().trim().equals("")) {
            mTextToSpeech = txt_message.getText().toString().trim();
            tts.speak(mTextToSpeech, TextToSpeech.QUEUE_FLUSH, null, "id1");
        } else {
            mTextToSpeech = txt_message.getText().toString().trim();
            tts.speak(mTextToSpeech, TextToSpeech.QUEUE_FLUSH, null, "id1");
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // Set the width and height for the layout parameters
        // This will set the width and height of dialog
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);


// Set a new size according to percentage
        int dialogWindowWidth = (int) (size.x * 0.75);
        // The window is square, with each side three quarters of the screen width. On a
        // 1080-pixel-wide display that gives 810 by 810 pixels, since (int)(1080 * 0.75) = 810;
        // the height ignores the screen height.
        window.setLayout(dialogWindowWidth,
                dialogWindowWidth);

// Set gravity for the dialog
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroy() {
        // Releases the speech engine created in onCreate.
        tts.shutdown();
        super.onDestroy();
    }

}
