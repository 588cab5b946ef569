/*
 * Shows one finished audio file with its name, an info line and a row of action buttons, each
 * wired to a listener that receives this fragment. The file's MediaInfo travels in the fragment
 * arguments and is rebuilt whenever the view is created. The notification, alarm and contact
 * buttons depend on flags in that MediaInfo. Assigning the ringtone to contacts first checks the
 * contacts permission. If the permission is missing, onRequestPermissionsResult carries on. The
 * contact picker's result then comes back in onActivityResult, which moves the ringtone from the
 * previously assigned contacts to the newly picked ones.
 */
package com.taldanor.videokit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.media.audio.info.MediaInfo;
import com.media.audio.ringtone.RingtoneUtils;
import com.media.common.util.Logger;
import com.media.common.util.PermissionUtils;
import com.onegravity.contactpicker.contact.Contact;
import com.taldanor.R;
import com.taldanor.drawer.ActivityUtils;
import com.taldanor.drawer.ContactPickerUtils;

import java.util.List;

public class AudioResultFragment extends Fragment {

	MediaInfo audioFile = null;

	/**
	 * Storing the file in the arguments lets the framework recreate the fragment with the same
	 * file; file must not be null, since saveToBundle is called on it.
	 */
	public static AudioResultFragment newInstance( MediaInfo file) {
		AudioResultFragment fragment = new AudioResultFragment();
		Bundle bundle = new Bundle();
		file.saveToBundle(bundle);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Logger.debug("AudioResultFragment.onCreateView");
		final Bundle bundle = getArguments();
		// A fresh MediaInfo is read from the arguments on every view creation, so changes made to
		// audioFile afterwards are not kept across view rebuilds.
		audioFile = new MediaInfo();
		audioFile.readFromBundle(bundle);
		View view = inflater.inflate(R.layout.androsound_audio_result_fragment, container, false);

		ResultDeleteClickListener deleteListener = new ResultDeleteClickListener(this);
		final ImageButton delBtn = view.findViewById(R.id.deleteButton);
		delBtn.setOnClickListener(deleteListener);

		ShareClickListener shareListener = new ShareClickListener(this);
		final ImageButton shareBtn = view.findViewById(R.id.shareButton);
		shareBtn.setOnClickListener(shareListener);

		RingtoneEditClickListener ringtoneCreateListener = new RingtoneEditClickListener(this);
		final ImageButton ringtoneCreateBtn = view.findViewById(R.id.ringtoneEditButton);
		ringtoneCreateBtn.setOnClickListener(ringtoneCreateListener);

		TagsEditClickListener metadataEditListener = new TagsEditClickListener(this);
		final ImageButton metaDataEditBtn = view.findViewById(R.id.metadataEditButton);
		metaDataEditBtn.setOnClickListener(metadataEditListener);

		SetRingtoneClickListener ringtoneAssignListener = new SetRingtoneClickListener(this);
		final ImageButton ringtoneAssignBtn = view.findViewById(R.id.setDefaultRingtoneButton);
		ringtoneAssignBtn.setOnClickListener(ringtoneAssignListener);

		final ImageButton setDefaultNotificationBtn = view.findViewById(R.id.setDefaultNotificationButton);
		// The notification and alarm buttons are shown and wired only when their flag is nonzero,
		// and hidden otherwise.
		if(audioFile.notification != 0) {
			setDefaultNotificationBtn.setVisibility(View.VISIBLE);
			NotificationToneClickListener notificationToneListener = new NotificationToneClickListener(this);
			setDefaultNotificationBtn.setOnClickListener(notificationToneListener);
		}else{
			setDefaultNotificationBtn.setVisibility(View.GONE);
		}

		final ImageButton setDefaultAlarmBtn = view.findViewById(R.id.setDefaultAlarmButton);
		if(audioFile.alarm != 0) {
			setDefaultAlarmBtn.setVisibility(View.VISIBLE);
			AlarmToneClickListener alarmToneListener = new AlarmToneClickListener(this);
			setDefaultAlarmBtn.setOnClickListener(alarmToneListener);
		}else{
			setDefaultAlarmBtn.setVisibility(View.GONE);
		}

		final ImageButton assignToContactBtn = view.findViewById(R.id.assignToContactButton);
		// The nonzero branch sets no visibility, so the button keeps the visibility the layout
		// gives it.
		if(audioFile.ringtone != 0) {
			AssignToContactClickListener actionBtnClickListener = new AssignToContactClickListener(this);
			assignToContactBtn.setOnClickListener(actionBtnClickListener);
		} else{
			assignToContactBtn.setVisibility(View.GONE);
		}

		TextView filenameText = view.findViewById(R.id.audio_file_name);
		// Keeps the text after the last slash, for example "/sdcard/Music/x.mp3" becomes "x.mp3";
		// a slash only at index 0, as in "/x.mp3", leaves the path whole, and a null path shows as
		// empty.
		String fileName = audioFile.fullPath;
		if(fileName == null) {
			fileName = "";
		}else{
			int index = fileName.lastIndexOf('/');
			if (index > 0) {
				fileName = fileName.substring(index + 1);
			}
		}
		filenameText.setText(fileName);
		final TextView infoText = view.findViewById(R.id.row_duration);
		infoText.setText(RingtoneUtils.buildInfoString(audioFile));
		return view;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Logger.debug("AudioResultFragment.onRequestPermissionsResult, req code: " + requestCode);
		// Only the contacts request is handled; any other code goes straight to super. When
		// granted, the picker opens with the contacts that already use this ringtone.
		if (requestCode == PermissionUtils.REQUEST_CONTACTS) {
			View rootView = getActivity().findViewById(android.R.id.content);
			boolean granted = PermissionUtils.verifyPermissions(getActivity(), rootView, grantResults);
			if(granted) {
				ContactPickerUtils.launchContactPicker(this, ContactPickerUtils.getContactIdsWithRingtone(getContext(), audioFile));
			} else {
				ActivityUtils.showErrorDialog(getActivity(), getActivity().getString(R.string.CONTACTS_PERMISSION_RATIONALE));
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 99 is read as contact picker output; anything else, and any cancelled or empty
		// result, goes only to super.
		if (requestCode == 99) {
			if (resultCode == Activity.RESULT_OK && data != null && (data.hasExtra("RESULT_GROUP_DATA") || data.hasExtra("RESULT_CONTACT_DATA"))) {
				data.getSerializableExtra("RESULT_GROUP_DATA");
				List<Contact> contacts = (List<Contact>) data.getSerializableExtra("RESULT_CONTACT_DATA");
				// The ringtone is cleared from every previously assigned contact first, so
				// contacts left out of the new selection lose it.
				if(audioFile.assignedContacts != null) {
					for (Long id : audioFile.assignedContacts) {
						ContactPickerUtils.clearRingtone(getActivity(), id);
					}
				}
				// Only a non-empty selection replaces the stored contact ids and assigns the
				// ringtone to each picked contact.
				if(contacts != null && contacts.size() > 0) {
					ContactPickerUtils.logSelectedContacts(contacts);
					audioFile.assignedContacts = ContactPickerUtils.toContactIds(contacts);
					for (Contact contact : contacts) {
						ContactPickerUtils.assignRingtone(getActivity(), contact, audioFile);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Requests the contacts permission if missing, otherwise opens the contact picker
	static void assignRingtoneToContacts(AudioResultFragment fragment) {
		// The returned grant is handled in onRequestPermissionsResult, which opens the same picker
		// with the same preselected contacts.
		if (!PermissionUtils.hasContactPermissions(fragment.getActivity())) {
			Logger.info("Read Contact Permissions has NOT been granted. Requesting permissions.");
			View rootView = fragment.getActivity().findViewById(android.R.id.content);
			PermissionUtils.requestContactPermissions(fragment, rootView);
			return;
		}
		ContactPickerUtils.launchContactPicker(fragment, ContactPickerUtils.getContactIdsWithRingtone(fragment.getContext(), fragment.audioFile));
	}
}
