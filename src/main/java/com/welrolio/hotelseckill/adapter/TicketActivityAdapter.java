/*
 * Shows purchased tickets as expandable rows with hotel, room, stay window, verification status,
 * ticket number and password, plus a detail panel whose open state per position is kept in
 * openList alongside dateList. Opening a collapsed row runs GetDataTask, which shows a shared
 * progress dialog, fetches the hotel by id off the main thread and, on success, fills in the
 * address and phone and copies coordinates into that row's HotelInfo. The row's main button then
 * opens MapsNavigationActivity with those coordinates. addMoreData appends entries and matching
 * closed flags, so both lists keep the same length.
 */
package com.welrolio.hotelseckill.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.activity.MapsNavigationActivity;
import com.welrolio.hotelseckill.entity.HotelInfo;
import com.welrolio.hotelseckill.entity.TicketListEntity;
import com.welrolio.hotelseckill.request.HttpGetData;

import java.util.ArrayList;

public class TicketActivityAdapter extends BaseAdapter{
	Context context;
	ArrayList<TicketListEntity> dateList;
	/**
	 * Holds one open flag per dateList entry; getView indexes it by position, so appending to
	 * dateList without also appending here would make openList.get fail.
	 */
	ArrayList<Boolean> openList=new ArrayList<Boolean>();
	/**
	 * Created lazily once and shared by every row's fetch.
	 */
	ProgressDialog mProgressDialog;

	public TicketActivityAdapter(Context c,ArrayList<TicketListEntity> date){
		this.context=c;
		this.dateList=date;
		for (int i = 0; i < dateList.size(); i++) {
			openList.add(false);
		}
	}

	@Override
	public int getCount() {
		return dateList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, the same value as getItemId.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TicketListEntity entity=dateList.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new HotelInfo is made for each built row and captured by both listeners and the task,
		// linking this row's fetch to its map button.
		final HotelInfo rowHotel=new HotelInfo();
		View view = inflater.inflate(R.layout.ticket_list_adapter, null);
		final ViewHolder holder=new ViewHolder();
		holder.hotel_name = (TextView) view.findViewById(R.id.hotel_name);
		holder.hotel_time = (TextView) view.findViewById(R.id.hotel_out_time);
		holder.hotel_type = (TextView) view.findViewById(R.id.hotel_type);
		holder.hotel_pay = (TextView) view.findViewById(R.id.hotel_pay);
		holder.hotel_img = (TextView) view.findViewById(R.id.img_text);
		holder.ticket_id=(TextView) view.findViewById(R.id.ticket_id);
		holder.ticket_pass=(TextView)view.findViewById(R.id.ticket_pass);
		holder.ticket_address=(TextView) view.findViewById(R.id.ticket_address);
		holder.ticket_phone=(TextView)view.findViewById(R.id.ticket_phone);
		holder.ticket_map_btn=(Button) view.findViewById(R.id.ticket_map_btn);
		holder.ticket_main_btn=(Button) view.findViewById(R.id.ticket_main_btn);
		holder.ticket_view=view.findViewById(R.id.ticket_view);
		holder.hotel_detail_view=view.findViewById(R.id.hotel_detil_view);
		view.setTag(holder);
		
		// Rows are always inflated anew, so the expanded or collapsed look is restored from
		// openList.
		if (openList.get(position)){
			holder.hotel_detail_view.setVisibility(View.VISIBLE);
			holder.hotel_img.setBackgroundResource(R.drawable.ico_more2);
		}else{
			holder.hotel_detail_view.setVisibility(View.GONE);
			holder.hotel_img.setBackgroundResource(R.drawable.ico_more);
		}
		final String hotelId=entity.getHotelId();
		holder.ticket_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hotel details are fetched only when a collapsed row is opened, and again on
				// every reopen.
				if (holder.hotel_detail_view.getVisibility()==View.GONE){
					new GetDataTask(hotelId, holder.ticket_address, holder.ticket_phone,rowHotel).execute();
					holder.hotel_detail_view.setVisibility(View.VISIBLE);
					holder.hotel_img.setBackgroundResource(R.drawable.ico_more2);
				}else{
					holder.hotel_detail_view.setVisibility(View.GONE);
					holder.hotel_img.setBackgroundResource(R.drawable.ico_more);
				}
				// The flag is flipped after the visibility change so a rebuilt row shows the same
				// state.
				openList.set(position, !openList.get(position));
			}
		});
		
		
		holder.hotel_name.setText(entity.getHotelName());
		holder.hotel_type.setText(entity.getRoomName());
		String date=entity.getEndDate();
		// Keeps only the text before the first space, e.g. "a b" becomes "a"; a date with no space
		// makes indexOf return -1 and substring throw.
		date=date.substring(0, date.indexOf(" "));
		String date2=entity.getStartDate();
		date2=date2.substring(0, date2.indexOf(" "));
		// The 18 and 06 hour marks are fixed text, not taken from the entry.
		holder.hotel_time.setText(" "+date2+" 18时"+" 至 "+date+" 06时");
		// A status that is not numeric throws NumberFormatException; 0 shows unverified, 1
		// verified, 4 refunded, and any other value leaves the layout's own text.
		switch(Integer.parseInt(entity.getTicketStatus())){
		case 0:holder.hotel_pay.setText("未验证");break;
		case 1:holder.hotel_pay.setText("已验证");break;
		case 4:holder.hotel_pay.setText("已退款");break;
		}
		holder.ticket_id.setText("拉手券号:"+entity.getTicketNumber());
		holder.ticket_pass.setText("拉手券密码:"+entity.getTicketPassword());
		// This placeholder stays until a successful fetch replaces it with the hotel's phone.
		holder.ticket_phone.setText("联系电话:暂无");
		holder.ticket_main_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map only opens once this row's fetch has given the coordinates; a failed
				// fetch sets the address to "地址:暂无", and a rebuilt row has a fresh HotelInfo.
				if (!holder.ticket_address.getText().equals("地址:暂无")){
				// Latitude stays null until this row's task succeeds, so taps before then do
				// nothing.
				if (rowHotel.getLat()!=null){
					Intent i = new Intent(context,
							MapsNavigationActivity.class);
					i.putExtra("flag", "information2");
					i.putExtra("hotelName", entity.getHotelName());
					i.putExtra("latitude", rowHotel.getLat());
					i.putExtra("longitude", rowHotel.getLng());
					context.startActivity(i);
				}
				}
			}
		});
		return view;
	}

	class ViewHolder {
		TextView hotel_name;
		TextView hotel_time;
		TextView hotel_type;
		TextView hotel_pay;
		TextView hotel_img;
		TextView ticket_id;
		TextView ticket_pass;
		TextView ticket_address;
		TextView ticket_phone;
		Button ticket_map_btn;
		Button ticket_main_btn;
		View ticket_view;
		View hotel_detail_view;
	}
	/**
	 * Cancelable, so the user can close the dialog while the request is still running.
	 */
	private ProgressDialog showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("正在获取数据。。。");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	private void dismissProgressDialog() {
		try{
			// onPreExecute always shows the dialog first, so it exists here; an
			// IllegalArgumentException from dismiss is swallowed so the row update still runs.
			mProgressDialog.dismiss();
		}catch(IllegalArgumentException e){
			
		}
	}
	/**
	 * Each new entry gets a closed flag, then the list is redrawn.
	 */
	public void addMoreData(ArrayList<TicketListEntity> data){
		Log.i("aa", data.size()+"size");
		for (int i = 0; i < data.size(); i++) {
			dateList.add(data.get(i));
			openList.add(false);
		}
		notifyDataSetChanged();
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
		String hotelId = "";
		TextView address, phone;
		String result = "";
		/**
		 * The constructor's entity argument is stored in rowHotel, the row's object to fill in,
		 * while the field entity receives the fetched hotel.
		 */
		HotelInfo rowHotel,entity;

		public GetDataTask(String hotelId, TextView address, TextView phone,HotelInfo entity) {
			this.hotelId = hotelId;
			this.address = address;
			this.phone = phone;
			this.rowHotel=entity;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The call yields either a HotelInfo or a String message; any other type would make
			// the cast below throw ClassCastException.
			Object object = HttpGetData.getHotelInfo(hotelId);
			if (object instanceof HotelInfo) {
				entity = (HotelInfo) object;
				return true;
			} else {
				result = (String) object;
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean loggedIn) {
			dismissProgressDialog();
			if (loggedIn) {
				address.setText("地址:" + entity.getAddress());
				rowHotel.setLat(entity.getLat());
				rowHotel.setLng(entity.getLng());
				phone.setText("电话:" + entity.getTel());
			} else {
				// The failure text is what the map button checks to stay inactive, and the
				// server's message is shown as a toast.
				address.setText("地址:暂无");
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onCancelled() {
			// Cancellation still closes the shared dialog.
			dismissProgressDialog();
		}
	}
}
