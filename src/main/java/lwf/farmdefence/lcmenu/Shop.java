/*
 * Presents ten recharge tiers in a list and starts an in-app purchase through a shared Purchase
 * instance when a row is tapped. onCreate builds the list and sets up the progress dialog. It then
 * loads the last saved paycode and creates an IAPListener around an IAPHandler. Finally it
 * configures and initialises Purchase, showing the progress dialog while that runs. A tap stores
 * that row's paycode in the static mPaycode and calls order, which hands the code to Purchase. The
 * player's money is written to the "GOLD" preferences under "money" when the back key is pressed
 * and when the activity is destroyed.
 */
package lwf.farmdefence.lcmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lwf.farmdefence.Player;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * @description 商店
 */
public class Shop extends Activity {
	SharedPreferences userinfo;
	private final String TAG = Shop.class.getSimpleName();
	/**
	 * The same preference file name the leaderboard and registration screens open for money and
	 * server settings.
	 */
	public static final String PREF_GOLD_FILE = "GOLD";
	private SharedPreferences mSharedPreferencesCoins;
	/**
	 * Key under which the chosen paycode is kept in the separate "data" preference file.
	 */
	private static final String PAYCODE = "Paycode";
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	private static final String LEASE_PAYCODE = "YOUR_PAYCODE_01";
	private static final String LEASE_PAYCODE01 = "YOUR_PAYCODE_01";
	private static final String LEASE_PAYCODE02 = "YOUR_PAYCODE_02";
	private static final String LEASE_PAYCODE03 = "YOUR_PAYCODE_03";
	private static final String LEASE_PAYCODE04 = "YOUR_PAYCODE_04";
	private static final String LEASE_PAYCODE05 = "YOUR_PAYCODE_05";
	private static final String LEASE_PAYCODE06 = "YOUR_PAYCODE_06";
	private static final String LEASE_PAYCODE07 = "YOUR_PAYCODE_07";
	private static final String LEASE_PAYCODE08 = "YOUR_PAYCODE_08";
	private static final String LEASE_PAYCODE09 = "YOUR_PAYCODE_09";
	private static final String LEASE_PAYCODE10 = "YOUR_PAYCODE_10";

	private EditText mPaycodeView;
	private ProgressDialog mProgressDialog;
	private IAPListener mListener;
	private Context context;
	private Button closeBtn = null;
	private TextView title = null;
	/**
	 * Static so the static order method can reach it; it stays null until onCreate assigns it.
	 */
	public static Purchase purchase;

	private Button billButton01;
	private Button billButton02;
	private Button billButton03;
	private Button billButton04;
	private Button billButton05;
	private Button billButton06;

	/**
	 * Shared by every instance; whichever row was tapped last, or the value saved through the
	 * dialog, decides the code the next order uses.
	 */
	private static String mPaycode;

	public static final int ITEM0 = (Menu.FIRST + 0);

	private ListView lvCharge;

	/**
	 * The ten rows shown in the list. strChongzhiGold and chongzhiValue hold the same tiers at
	 * matching indexes; for example, index 2 is 120 coins for 1.2.
	 */
	String[] strChongzhi = { "10金币(0.1元)", "100金币(1元)", "120金币(1.2元)",
			"180金币(1.8元)", "200金币(2元)", "220金币(2.2元)", "280金币(2.8元)",
			"320金币(3.2元)", "380金币(3.8元)", "400金币(4元)" };
	String[] strChongzhiGold = { "10金币", "100金币", "120金币", "180金币", "200金币",
			"220金币", "280金币", "320金币", "380金币", "400金币" };

	private float[] chongzhiValue = { 0.1f, 1, 1.2f, 1.8f, 2, 2.2f,
			2.8f, 3.2f, 3.8f, 4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.charge);
		initView();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		userinfo = this.getApplicationContext().getSharedPreferences(PREF_GOLD_FILE,
				Context.MODE_PRIVATE);

		Button returnbutton = (Button) findViewById(R.id.head_left_btn);
		returnbutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				userinfo.edit().putInt("money", Player.getInstance().money)
						.commit();

				// 启动新画面
				Intent intent = new Intent();
				intent.setClass(Shop.this, MainMenu.class);
				startActivity(intent);
				finish();
			}
		});

		Button backButton = (Button) findViewById(R.id.head_left_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Shop.this.finish();
			}

		});

		// Built here so that showProgressDialog at the end of onCreate finds it already
		// configured.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		IAPHandler iapHandler = new IAPHandler(this);
		// Restores the code from the "data" file, or LEASE_PAYCODE01 when none has been saved.
		mPaycode = readPaycode();
		mListener = new IAPListener(this, iapHandler);

		// App info and timeouts are applied to the shared instance before init is called with the
		// listener, in that order.
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// Both timeout arguments are 10 * 1000, i.e. 10000.
			purchase.setTimeout(10 * 1000, 10 * 1000);
			purchase.init(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays up while initialisation runs; dismissProgressDialog is the public method that
		// closes it.
		showProgressDialog();
	}

	public void initView() {
		closeBtn = (Button) findViewById(R.id.head_left_btn);
		title = (TextView) findViewById(R.id.head_title_textview);
		title.setText("充        值");

		lvCharge = (ListView) findViewById(R.id.internal_webview);

		List<HashMap<String, Object>> mListData = getListData();
		SimpleAdapter adapter = new SimpleAdapter(this, mListData,
				R.layout.list_item_charge, new String[] { "img", "msg" },
				new int[] { R.id.imageView_List_Item_GameList,
						R.id.textView_List_Item_GameList });
		// 通过SimpleAdapter生成适配器，往ListView里面填充数据
		lvCharge.setAdapter(adapter);
		// Row position maps one-to-one to a paycode: position 0 uses LEASE_PAYCODE01 and position
		// 9 uses LEASE_PAYCODE10. Any other position does nothing.
		lvCharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					mPaycode = LEASE_PAYCODE01;
					order(Shop.this, mListener);
					break;
				case 1:
					mPaycode = LEASE_PAYCODE02;
					order(Shop.this, mListener);
					break;
				case 2:
					mPaycode = LEASE_PAYCODE03;
					order(Shop.this, mListener);
					break;
				case 3:
					mPaycode = LEASE_PAYCODE04;
					order(Shop.this, mListener);
					break;
				case 4:
					mPaycode = LEASE_PAYCODE05;
					order(Shop.this, mListener);
					break;
				case 5:
					mPaycode = LEASE_PAYCODE06;
					order(Shop.this, mListener);
					break;
				case 6:
					mPaycode = LEASE_PAYCODE07;
					order(Shop.this, mListener);
					break;
				case 7:
					mPaycode = LEASE_PAYCODE08;
					order(Shop.this, mListener);
					break;
				case 8:
					mPaycode = LEASE_PAYCODE09;
					order(Shop.this, mListener);
					break;
				case 9:
					mPaycode = LEASE_PAYCODE10;
					order(Shop.this, mListener);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Orders whatever code is in mPaycode at call time, so callers set it first. If purchase is
	 * still null or the SDK throws, the exception is printed and swallowed.
	 */
	public static void order(Context context, OnPurchaseListener listener) {
		try {
			purchase.order(context, mPaycode, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showProgressDialog() {
		// Rebuilds the dialog if it was never created, and shows it only when it is not already
		// visible, so repeated calls don't stack dialogs.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		// Does nothing when no dialog exists or when it is already hidden.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void savePaycode(String paycode) {
		// Paycodes go to the "data" preference file, kept apart from the "GOLD" file that holds
		// money.
		SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedataEdit = sharedata.edit();
		sharedataEdit.putString(PAYCODE, paycode);
		sharedataEdit.commit();
	}

	private String readPaycode() {
		SharedPreferences sharedata = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String paycode = sharedata.getString(PAYCODE, LEASE_PAYCODE01);
		return paycode;
	}

	private void initShow(String msg) {
		Toast toast = Toast.makeText(context, "初始化：" + msg, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Takes the trimmed text of mPaycodeView, saves it and makes it the current code; it does
	 * nothing while that field is null.
	 */
	private DialogInterface.OnClickListener mOkListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (mPaycodeView != null) {
				String paycode = mPaycodeView.getText().toString().trim();
				savePaycode(paycode);
				mPaycode = paycode;
			}
		}
	};

	public void showDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(context.getResources().getDrawable(R.drawable.icon));
		// A null message falls back to a fixed text, so the dialog still has readable content.
		builder.setMessage(msg == null ? "Undefined error" : msg);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		// Persists money whenever the activity is destroyed, including exits that don't go through
		// the back key.
		mSharedPreferencesCoins = getSharedPreferences(PREF_GOLD_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferencesCoins.edit();
		editor.putInt("money", Player.getInstance().money);
		editor.commit();
		super.onDestroy();
	}

	public List<HashMap<String, Object>> getListData() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < strChongzhi.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Every row uses the same icon; only the tier text differs.
			map.put("img", R.drawable.chongzhi_0);
			map.put("msg", strChongzhi[i]);
			list.add(map);
		}
		return list;
	}

	/**
	 * 按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Writes money first, then returns to MainMenu and closes this screen.
			mSharedPreferencesCoins = getSharedPreferences(PREF_GOLD_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mSharedPreferencesCoins.edit();
			editor.putInt("money", Player.getInstance().money);
			editor.commit();
			Intent intent = new Intent(this, MainMenu.class);
			startActivity(intent);
			finish();
		} else if (KeyEvent.KEYCODE_MENU == keyCode) {
		} else {
			// The menu key reaches the empty branch above, so it is consumed with result true.
			// Every other key gets the default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
