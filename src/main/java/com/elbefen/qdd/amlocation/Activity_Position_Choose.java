/*
 * Lets the user pick a location, either from the point under the centre of an AMap map or from a
 * text search for points of interest in the user's own city, and returns that location to the
 * caller. Moving the map reverse-geocodes the camera target into the shared fields lat, lng,
 * address, city and adcode. Picking a search result writes those same fields and moves the camera.
 * The right title button hands the fields back through setResult. A ".positionStr" broadcast runs
 * a search that, when it finds exactly one match, broadcasts it as ".searchPosData" and closes the
 * screen.
 */
package com.elbefen.qdd.amlocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.elbefen.mynciclib.helper.AndroidPermission;
import com.elbefen.mynciclib.helper.KeyBoardOper;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Position_Choose extends Activity_Base
{
    private MapView mapView ;
	private MapMarkerLocation maplocation ;
	private Context context ;
	private MyReceiver myReceiver ;

	private TextView choose_position_tv ;
	private ImageView search_pos_iv ;
	private View choose_position_ll ;

	/**
	 * When false, the next successful reverse geocode keeps the address just taken from a search
	 * result instead of overwriting it, then sets this back to true.
	 */
	private boolean isQuary = true ;

	private long loadtime = 0 ;
	private EditText search_edittext ;
	private ListView search_listview ;

	/**
	 * Entries hold "lat", "lon" and "label" keys. When it has entries, a list tap reads from it
	 * instead of from searchTextLocArray.
	 */
	private List<JSONObject> usedList ;

	public static final int CHOOSE_POSITION = 472 ;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		context = this ;
		setContentView(R.layout.activity_position_choose);

		// Listens for connectivity changes and for the package-scoped ".positionStr" action. It is
		// unregistered in onDestroy.
		myReceiver = new MyReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		myIntentFilter.addAction(context.getPackageName()+".positionStr");
		registerReceiver(myReceiver, myIntentFilter);

		title_text.setText("位置选择");

		choose_position_tv = (TextView) findViewById(R.id.choose_position_tv);
		search_pos_iv = (ImageView) findViewById(R.id.search_pos_iv);
		search_listview = (ListView) findViewById(R.id.search_listview);
		search_edittext = (EditText) findViewById(R.id.search_edittext);
		choose_position_ll = findViewById(R.id.choose_position_ll);
		rightView_text.setTextColor(getResources().getColor(R.color.app_main_color));

		AndroidPermission.getLocationPermissions( this );

		addListener();

		initMap(savedInstanceState);

		// With no extras, getExtras returns null and the exception is swallowed, so searchAddress
		// stays "" and no search is filled in.
		try
		{
			Bundle bundle = getIntent().getExtras();
			searchAddress = bundle.getString("searchAddress");
		}catch (Exception e){e.printStackTrace();}
	}

	private void addListener()
	{
		findViewById(R.id.loc_img).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Shows and re-centres on the user's own position by restarting location with
				// isShowSelf set.
				maplocation.isShowSelf = true ;
				maplocation.startLocation( 1000 );
			}
		});

		search_pos_iv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String str = search_edittext.getText().toString().trim();
				if( str.length() == 0 )
				{
					showToast("请输入搜索内容!");
					return;
				}
				searchTextPosition(str);
			}
		});

		rightView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Returns the current selection. If no geocode or list pick has run yet, the
				// string extras are null and the coordinates are 0.0.
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("address",address);
				bundle.putString("city",city);
				bundle.putString("adCode",adcode);
				bundle.putDouble("lat",lat);
				bundle.putDouble("lng",lng);
				intent.putExtras(bundle);
				setResult(RESULT_OK,intent);
				finish();
			}
		});

		search_edittext.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				handler.removeMessages(UPLOAD_POS_SEARCH);
				String key = search_edittext.getText().toString().trim();

				if( key.length() == 0 )
				{
					search_listview.setVisibility(View.GONE);
				}else
				{
					// Stale entries are dropped so a tap before the new results arrive falls
					// through to the searchTextLocArray branch.
					if( usedList != null && usedList.size() > 0 )
					{
						usedList.clear();
					}

					// debounce: search only after typing pauses
					handler.sendEmptyMessageDelayed(UPLOAD_POS_SEARCH,500);
				}
			}
		});
		search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if( actionId == EditorInfo.IME_ACTION_DONE )
				{
					KeyBoardOper.hideKeyBoard(base_context, search_edittext);
				}
				return false;
			}
		});
		search_edittext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				search_edittext.getText().toString();
			}
		});
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Branch for usedList entries. city and adcode are not changed here, and isQuary
				// stays true, so the reverse geocode after the camera move rewrites the address.
				if( usedList != null && usedList.size() > 0 )
				{
					try
					{
						LatLng latLng = new LatLng(usedList.get(position).getDouble("lat"), usedList.get(position).getDouble("lon"));
						CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,18,0,30));
						maplocation.aMap.moveCamera(cameraUpdate);
						isQuary = true ;
						lat = usedList.get(position).getDouble("lat");
						lng = usedList.get(position).getDouble("lon");
						address = usedList.get(position).getString("label");
						choose_position_tv.setText(address);
						usedList.clear();
						search_listview.setVisibility(View.GONE);
					}catch ( Exception e ){e.printStackTrace();}
				}else
				{
					// The text is cleared before the fields are read. This also cancels any
					// pending debounced search through afterTextChanged.
					search_listview.setVisibility(View.GONE);
					search_edittext.setText("");

					try
					{
						JSONObject jsonObject = searchTextLocArray.getJSONObject(position);
						lat = jsonObject.getDouble("lat");
						lng = jsonObject.getDouble("lng");
						String add = jsonObject.getString("address");
						// Prefixes only the region parts the title lacks. With province P, city C,
						// area A and address "A Rd 5", the area case matches and gives "PCA Rd 5".
						// A title that starts with P is kept unchanged.
						if( add.startsWith(jsonObject.getString("province")) )
						{
							address = jsonObject.getString("address") ;
						}else if ( add.startsWith(jsonObject.getString("city")) )
						{
							address = jsonObject.getString("province") + jsonObject.getString("address");
						}else if ( add.startsWith(jsonObject.getString("area")) )
						{
							address = jsonObject.getString("province") + jsonObject.getString("city") + jsonObject.getString("address");
						}else
						{
							address = jsonObject.getString("province")+jsonObject.getString("city")+jsonObject.getString("area")+jsonObject.getString("address");
						}
						city = jsonObject.getString("city");
						adcode = jsonObject.optString("adcode");
						choose_position_tv.setText(address);
						// Makes the reverse geocode triggered by the camera move below leave this
						// composed address in place.
						isQuary = false ;

						LatLng latLng = new LatLng(jsonObject.getDouble("lat"), jsonObject.getDouble("lng"));
						CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,18,0,30));
						maplocation.aMap.moveCamera(cameraUpdate);
					}catch (Exception e){e.printStackTrace();}
				}
			}
		});
		leftView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				backClick();
			}
		});
		choose_position_ll.setOnClickListener(tipClickListener);

	}

	/**
	 * Sets up the map and location. It also wires the camera listener so that every finished pan
	 * reverse-geocodes the new centre through gsi.
	 */
	private void initMap( Bundle savedInstanceState )
	{
		mapView = (MapView) findViewById( R.id.mapView );
		maplocation = new MapMarkerLocation( this );
		maplocation.initMapView( mapView , savedInstanceState );
		maplocation.setLocationInterface(new BaseLocation.LocationInterface()
		{
			@Override
			public void onReceiveLocation(AMapLocation aMapLocation)
			{
				// self_city scopes every text search. Until it is set, searchTextPosition refuses
				// to run.
				self_lat = aMapLocation.getLatitude();
				self_lng = aMapLocation.getLongitude();
				self_city = aMapLocation.getCity();

				// The prefilled search waits for a known city. Setting the text fires
				// afterTextChanged, which schedules the debounced search. Clearing searchAddress
				// keeps it from running again on later fixes.
				if( self_city != null && self_city.length() > 0 && searchAddress != null && searchAddress.length() > 0 )
				{
					search_edittext.setText(searchAddress);
					searchAddress = "" ;
				}
			}
		});

		maplocation.isShowSelf = false ;
		maplocation.moveSelfLocation = true ;
		// Starts in the background without showing the own-position marker, but lets the camera
		// move to the first fix.
		maplocation.startLocation( 10000 );
		maplocation.showZoomControl(false, 0);
		maplocation.showLocationButton(false);
		loadtime = System.currentTimeMillis();

		MapMarkerLocation.AddressGeocoderSearchI gsi = new MapMarkerLocation.AddressGeocoderSearchI()
		{
			@Override
			public void searchData(RegeocodeResult regeocodeResult, int r)
			{
				// Only result code 1000 is handled. Any other code leaves the selection and the
				// confirm button untouched. The button gets its text on the first handled result.
				if( r == 1000 )
				{
					setRightViewText( "确定" , 0 , 0 );

					adcode = regeocodeResult.getRegeocodeAddress().getAdCode();
					// adcode above is updated even when isQuary is false, so a list pick's adcode
					// gets replaced by the one for the camera target.
					if( isQuary )
					{
						lat = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
						lng = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
						address = regeocodeResult.getRegeocodeAddress().getFormatAddress() ;
						city = regeocodeResult.getRegeocodeAddress().getCity() ;
						choose_position_tv.setText( regeocodeResult.getRegeocodeAddress().getFormatAddress() );
					}else
					{
						isQuary = true ;
					}
				}
			}
		};
		maplocation.initGeocoderSearch();
		maplocation.aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener()
		{
			@Override
			public void onCameraChange( CameraPosition cameraPosition )
			{

			}

			@Override
			public void onCameraChangeFinish( CameraPosition cameraPosition )
			{
				// Retries location on every pan until a fix exists, since searches depend on
				// self_city.
				if( maplocation.selfLocation == null )
					maplocation.startLocation( 10000 );

				LatLonPoint lonPoint = new LatLonPoint( cameraPosition.target.latitude , cameraPosition.target.longitude );
				maplocation.getAddressFromLatLon( lonPoint , gsi );
			}
		});
		maplocation.aMap.setOnMapTouchListener(new AMap.OnMapTouchListener()
		{
			@Override
			public void onTouch( MotionEvent motionEvent )
			{
				// Reacts to the first touch only: it hides the keyboard and the result list while
				// the user drags the map.
				if( motionEvent.getAction() == MotionEvent.ACTION_DOWN )
				{
				    KeyBoardOper.hideKeyBoard( context , choose_position_tv );

					search_listview.setVisibility(View.GONE);
				}
			}
		});
	}

	public final int UPLOAD_POS_SEARCH = 30 ;
	public final int UPLOAD_POS_USED = 31 ;

	/**
	 * Runs the debounced search. The text is read again at delivery time, so only the latest input
	 * is searched, and a field emptied in the meantime searches nothing.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if( msg.what == UPLOAD_POS_SEARCH )
			{
				String key = search_edittext.getText().toString().trim();
				if( key.length() > 0 )
				{
					searchTextPosition( key );
				}
			}

			super.handleMessage(msg);
		}
	};

	double self_lat ;
	double self_lng ;
	/**
	 * The current selection returned by the confirm button. It is written by reverse geocoding and
	 * by list picks.
	 */
	double lat ;
	double lng ;
	String address ;
	String city ;
	String self_city ;

	String adcode ;

	/**
	 * Initial search text read from the start intent. It is used once, after the first location
	 * fix that reports a city.
	 */
	String searchAddress = "" ;
	JSONArray searchLocationArray = null ;

	private class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				// Connectivity changes are received but ignored. The exception handler also covers
				// a null action or missing extras.
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
				{

				} else if (intent.getAction().equals(context.getPackageName() + ".positionStr"))
				{
					Bundle bundle = intent.getExtras();
					String position = bundle.getString("positionStr");

					// Searches with sendResult true so that a single match is broadcast and closes
					// the screen.
					searchTextPosition( position , true );
				}
			}catch ( Exception e ){e.printStackTrace();}
		}
	}

	/**
	 * Broadcasts the only search result and finishes. With more than one result it returns,
	 * leaving the list for the user. With zero results, getJSONObject(0) throws, the exception is
	 * caught and nothing is sent.
	 */
	private void sendSearchResult()
	{
		try
		{
			if( searchTextLocArray.length() > 1 )
			{
				return;
			}

			// Here address is the raw POI title, not the province and city prefixed form built for
			// list picks.
			String address = searchTextLocArray.getJSONObject(0).optString("address");
			double lat = searchTextLocArray.getJSONObject(0).optDouble("lat");
			double lng = searchTextLocArray.getJSONObject(0).optDouble("lng");

			Intent intent1 = new Intent( context.getPackageName() + ".searchPosData" );
			Bundle bundle1 = new Bundle();
			bundle1.putString("address", address);
			bundle1.putDouble("lat", lat);
			bundle1.putDouble("lng", lng);
			intent1.putExtras(bundle1);
			context.sendBroadcast(intent1);

			finish();
		}catch ( Exception e ){e.printStackTrace();}
	}

	@Override
	protected void onDestroy()
	{
		// The receiver is unregistered before the map is torn down, so no broadcast can reach a
		// destroyed map.
		unregisterReceiver(myReceiver);

        if (maplocation != null)
        {
            maplocation.onDestroy();
        }
		super.onDestroy();
    }

	/**
	 * Steps back through the search state. A visible list is cleared and hidden, then leftover
	 * text is cleared, and only then does the screen finish. It returns true when the press was
	 * consumed by clearing.
	 */
	public boolean backClick()
	{
		try
		{
			if( search_listview.getVisibility() == View.VISIBLE )
			{
				search_edittext.setText("");
				search_listview.setVisibility(View.GONE);
				return true ;
			}

			String s = search_edittext.getText().toString().trim();
			if( s.length() > 0 )
			{
				search_edittext.setText("");
				return true ;
			}

			finish();
		}catch ( Exception e )
		{
			finish();
		}
		return false ;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Routes the hardware back key through the same staged logic as the title back button.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			return backClick();
		}
		return false;
	}

	/**
	 * Focuses the search field and opens the soft keyboard when the position bar is tapped.
	 */
	private View.OnClickListener tipClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			search_edittext.requestFocus();
			search_edittext.setFocusable(true);
			search_edittext.setFocusableInTouchMode(true);
			search_edittext.requestFocus();
			InputMethodManager imm = (InputMethodManager) search_edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(search_edittext,0);
		}
	};

	private JSONArray searchTextLocArray ;
	public void searchTextPosition( String postion )
	{
		searchTextPosition( postion , false );
	}

	/**
	 * Runs a POI search for postion limited to self_city and fills the result list. The callback
	 * replaces searchTextLocArray on each successful search.
	 */
	private void searchTextPosition( String postion , final boolean sendResult )
	{
		// Without a city from a location fix, only a toast is shown and no search runs.
		if( self_city == null || self_city.length() == 0 )
		{
			Toast.makeText(context,"未获取到当前城市",Toast.LENGTH_SHORT).show();
			return;
		}
		maplocation.startTextPosSearch( postion , self_city, new MapMarkerLocation.PoiSearchI() {
			@Override
			public void poisearchData( PoiResult poiResult , int r )
			{
				if( r == 1000 )
				{
					try
					{
						// A new array is created before the null check, so an empty result leaves
						// an empty array and the previous list stays on screen.
						searchTextLocArray = new JSONArray();
						ArrayList<PoiItem> poiItemsList = poiResult.getPois();
						if( poiItemsList != null && poiItemsList.size() != 0 )
						{
							for( int i=0; i<poiItemsList.size(); i++ )
							{
								// skip results whose area code is too far from the current one
								try
								{
									// Keeps only results whose numeric area code is within 18 of
									// the current one. For example, 110105 against 110108 gives 3
									// and is kept, while 110105 against 120101 gives 9996 and is
									// skipped. If adcode is null or not numeric, parsing throws,
									// the error is caught, and the item is kept.
									if( Math.abs( Long.parseLong( adcode ) - Long.parseLong( poiItemsList.get( i ).getAdCode() ) ) > 18 )
										continue ;
								}catch (Exception e){e.printStackTrace();}

								JSONObject jsonObject = new JSONObject();

								jsonObject.put( "showtext" , poiItemsList.get( i ).getTitle() );
								jsonObject.put( "lat" , poiItemsList.get( i ).getLatLonPoint().getLatitude() );
								jsonObject.put( "lng" , poiItemsList.get( i ).getLatLonPoint().getLongitude() );
								jsonObject.put( "city" , poiItemsList.get( i ).getCityName() );
								jsonObject.put( "province" , poiItemsList.get( i ).getProvinceName() );
								jsonObject.put( "area" , poiItemsList.get( i ).getAdName() );
								jsonObject.put( "address" , poiItemsList.get( i ).getTitle()
								);
								jsonObject.put( "detail" , poiItemsList.get( i ).getSnippet() );
								jsonObject.put( "adcode" , poiItemsList.get( i ).getAdCode() );

								searchTextLocArray.put( jsonObject );
							}

							// The list positions match array indexes, which the item click relies
							// on when it reads searchTextLocArray.getJSONObject(position).
							SearchLocListViewAdapter adapter = new SearchLocListViewAdapter( context , searchTextLocArray );
							search_listview.setAdapter( adapter );
							search_listview.setVisibility(View.VISIBLE);
						}
					}catch (Exception e){e.printStackTrace();}
					// Runs after the list is filled, for any successful search, so a
					// broadcast-triggered search still updates the list before deciding whether to
					// send.
					if( sendResult )
						sendSearchResult();
				}
			}
		});
	}
}
