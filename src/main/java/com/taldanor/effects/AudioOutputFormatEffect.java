/*
 * Chooses one of four output formats (aac, mp3, flac or wav) and shows the choice as the selected
 * state of four buttons. The constructor derives a starting format from the MediaInfo,
 * updateSelection reflects that format in the buttons, the button listeners change the selection,
 * and syncModel reads the selected button back into format.format. The mapping is fixed: music
 * stands for aac, ringtone for mp3, notification for flac and alarm for wav. updateSelection and
 * syncModel have to keep that mapping in step.
 */
package com.taldanor.effects;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.media.audio.info.AudioFormat;
import com.media.audio.info.MediaInfo;
import com.taldanor.R;

import java.util.Locale;

public final class AudioOutputFormatEffect extends BaseEffect
{
    /**
     * syncModel changes this object's format string in place rather than replacing the object.
     */
    public AudioFormat format;

    public AudioOutputFormatEffect(MediaInfo mediaInfo)
    {
        // Starts from AudioFormat's own default, which stays when mediaInfo is null, its format is
        // empty, or the name is not one of the four handled.
        AudioFormat audioFormat = new AudioFormat();

        if(mediaInfo != null)
        {
            String format = mediaInfo.getFormat();
            // The null and empty checks come before toLowerCase, which would throw on null.
            if(format != null && !format.isEmpty())
            {
                // getFormat gives the upper-cased extension when no format is stored, so case is
                // ignored; other names such as "ogg" leave the default in place.
                format = format.toLowerCase(Locale.US);
                // Example: "MP3" becomes "mp3", so format is set to "mp3" and the ringtone button
                // is shown selected later.
                if(format.contentEquals("aac"))
                    audioFormat.format = "aac";
                else if(format.contentEquals("mp3"))
                    audioFormat.format = "mp3";
                else if(format.contentEquals("wav"))
                    audioFormat.format = "wav";
                else if(format.contentEquals("flac"))
                    audioFormat.format = "flac";
            }
        }

        this.format = audioFormat;
    }

    @Override
    public final void syncUi()
    {
        updateSelection();
    }

    @Override
    public final View createSettingsView(Activity activity, MediaInfo mediaInfo)
    {
        if(view != null)
        {
            view.setVisibility(View.VISIBLE);
            return view;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        view = layoutInflater.inflate(R.layout.audio_output_format_selection_settings, null);

        // These lookups are used only to wire the listeners; updateSelection and syncModel look
        // the buttons up again from view on each call.
        Button audioTypeMusicBtn = (Button) view.findViewById(R.id.btn_output_type_music);
        Button audioTypeRingtoneBtn = (Button) view.findViewById(R.id.btn_output_type_ringtone);
        Button audioTypeNotificationBtn = (Button) view.findViewById(R.id.btn_output_type_notification);
        Button audioTypeAlarmBtn = (Button) view.findViewById(R.id.btn_output_type_alarm);

        // The selection is set before the listeners are attached, and setSelected does not trigger
        // click listeners anyway.
        updateSelection();

        // Each listener receives the effect and all four buttons, always in the order music,
        // ringtone, notification, alarm.
        audioTypeMusicBtn.setOnClickListener(new SelectFirstButtonListener(this,
                                                                           audioTypeMusicBtn,
                                                                           audioTypeRingtoneBtn,
                                                                           audioTypeNotificationBtn,
                                                                           audioTypeAlarmBtn));
        audioTypeRingtoneBtn.setOnClickListener(new SelectSecondButtonListener(this,
                                                                               audioTypeMusicBtn,
                                                                               audioTypeRingtoneBtn,
                                                                               audioTypeNotificationBtn,
                                                                               audioTypeAlarmBtn));
        audioTypeNotificationBtn.setOnClickListener(new SelectThirdButtonListener(this,
                                                                                  audioTypeMusicBtn,
                                                                                  audioTypeRingtoneBtn,
                                                                                  audioTypeNotificationBtn,
                                                                                  audioTypeAlarmBtn));
        audioTypeAlarmBtn.setOnClickListener(new SelectFourthButtonListener(this,
                                                                            audioTypeMusicBtn,
                                                                            audioTypeRingtoneBtn,
                                                                            audioTypeNotificationBtn,
                                                                            audioTypeAlarmBtn));

        return super.createSettingsView(activity, mediaInfo);
    }

    private void updateSelection()
    {
        Button audioTypeMusicBtn = (Button) view.findViewById(R.id.btn_output_type_music);
        Button audioTypeRingtoneBtn = (Button) view.findViewById(R.id.btn_output_type_ringtone);
        Button audioTypeNotificationBtn = (Button) view.findViewById(R.id.btn_output_type_notification);
        Button audioTypeAlarmBtn = (Button) view.findViewById(R.id.btn_output_type_alarm);

        // Clearing all four first leaves at most one button selected; if the format passes none of
        // the four checks, none is selected.
        audioTypeMusicBtn.setSelected(false);
        audioTypeRingtoneBtn.setSelected(false);
        audioTypeNotificationBtn.setSelected(false);
        audioTypeAlarmBtn.setSelected(false);

        if(format.isAac())
            audioTypeMusicBtn.setSelected(true);
        else if(format.isMp3())
            audioTypeRingtoneBtn.setSelected(true);
        else if(format.isFlac())
            audioTypeNotificationBtn.setSelected(true);
        else if(format.isWav())
            audioTypeAlarmBtn.setSelected(true);
    }

    @Override
    public final void syncModel()
    {
        Button audioTypeMusicBtn = (Button) view.findViewById(R.id.btn_output_type_music);
        Button audioTypeRingtoneBtn = (Button) view.findViewById(R.id.btn_output_type_ringtone);
        Button audioTypeNotificationBtn = (Button) view.findViewById(R.id.btn_output_type_notification);
        Button audioTypeAlarmBtn = (Button) view.findViewById(R.id.btn_output_type_alarm);

        // If no button is selected, format.format keeps its previous value. Example: with only the
        // alarm button selected, format.format becomes "wav".
        if(audioTypeMusicBtn.isSelected())
            format.format = "aac";
        else if(audioTypeRingtoneBtn.isSelected())
            format.format = "mp3";
        else if(audioTypeAlarmBtn.isSelected())
            format.format = "wav";
        else if(audioTypeNotificationBtn.isSelected())
            format.format = "flac";
    }

    @Override
    public final int getIconRes()
    {
        return R.drawable.ic_export_white;
    }

    @Override
    public final String getName()
    {
        // AudioEffectFactory caches this effect under this same string.
        return "AudioOutputFormat";
    }

    @Override
    public final int getTitleRes()
    {
        return R.string.AUDIO_OUTPUT_FORMAT_SELECTION;
    }

    @Override
    public final int getLabelRes()
    {
        return R.string.FORMAT;
    }
}
