/*
 * Each time its view is created, it sends the stored id and token to AsyncMessage and returns the
 * inflated message layout. It sets up nothing else in the view.
 */
package com.ralvolia.tarqeem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvolia.tarqeem.Async.AsyncMessage;
import com.ralvolia.tarqeem.SharedData.SharedDate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageFragment extends Fragment{

	List<NameValuePair> Params = new ArrayList<>();
	Context context;



	/**
	 * Leaves context null, and onCreateView passes context to SharedDate, so only the other
	 * constructor gives it a value.
	 */
	public MessageFragment() {

	}

	@SuppressLint("ValidFragment")
	public MessageFragment(Context context){

		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.message_fragment,container,false);

		// Cleared first, so recreating the view does not append a second id and token.
		Params.clear();
		Params.add(new BasicNameValuePair("id",SharedDate.getInstance(context).getString("id")));
		Params.add(new BasicNameValuePair("token",SharedDate.getInstance(context).getString("token")));
		new AsyncMessage().execute(Params);

		return v;
	}

}
