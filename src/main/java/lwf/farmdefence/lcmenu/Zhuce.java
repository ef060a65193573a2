/*
 * Registers a local account and opens MainMenu. It first checks that both fields are non-blank and
 * that the name differs from the one already stored. It then writes the name, password and
 * starting stats to the "GOLD" preferences and builds a matching Player in MainC.m_player. Only
 * one "name" entry exists, so registering a different name replaces the previous account.
 */
package lwf.farmdefence.lcmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import lwf.farmdefence.Player;

public class Zhuce extends Activity {

	EditText editText_Zhanghao;
	EditText editText_Mima;
	Button button_OK;

	private SharedPreferences mPrefsGold;
	private String PREF_GOLD_FILE = "GOLD";
	SharedPreferences userinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuce);

		editText_Zhanghao = (EditText) findViewById(R.id.editText_MenuLogin_Juzi_Zhanghao);
		editText_Mima = (EditText) findViewById(R.id.editText_MenuLogin_Juzi_Mima);
		button_OK = (Button) findViewById(R.id.zhuce);
		Context mContext = getApplicationContext();
		userinfo = mContext.getSharedPreferences(PREF_GOLD_FILE,
				Context.MODE_PRIVATE);
		button_OK.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// 判断输入的用户名与密码是否为空
				if (editText_Zhanghao.getText().toString().trim().length() < 1
						|| editText_Mima.getText().toString().trim().length() < 1) {
					// Trimming makes input made only of spaces count as empty.
					Toast.makeText(Zhuce.this, "用户名或密码不能为空，请填写正确。", Toast.LENGTH_SHORT).show();
				} else {
					// 判断该用户名是否存在
					if (editText_Zhanghao.getText().toString().trim()
							.equals(userinfo.getString("name", ""))) {
						// Only the single stored "name" is compared, using the trimmed input.
						Toast.makeText(Zhuce.this, "该用户名已存在，请更改。",
								Toast.LENGTH_SHORT).show();
					} else {
						// 保存用户名与密码
						userinfo.edit()
								.putString("name",
										editText_Zhanghao.getText().toString())
								.commit();
						// Name and password are stored as typed, without trimming, and each value
						// is committed through its own editor.
						userinfo.edit()
								.putString("pass",
										editText_Mima.getText().toString())
								.commit();
						// 设置默认的难度为1，生命值为60，金币值为100，每层停留时间为10
						userinfo.edit().putInt("difficulty", 1).commit();
						userinfo.edit().putInt("health", 60).commit();
						userinfo.edit().putInt("money", 100).commit();
						userinfo.edit().putInt("timeBetweenLevels", 10)
								.commit();
						// 初始化用户
						MainC.m_player = new Player(editText_Zhanghao.getText()
								.toString(), editText_Mima.getText().toString(),
								1, 60, 100, 10);
						// 调到主菜单
						Intent intent = new Intent(v.getContext(),
								MainMenu.class);
						// The Player built just above gets the same numbers written to preferences
						// (1, 60, 100, 10, in that order). Finishing afterwards keeps this screen
						// off the back stack.
						startActivity(intent);
						finish();
					}

				}

			}
		});
	}

	/*
	 * 按下返回键关闭当前界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back closes registration and reports the key as handled.
			finish();
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}
}
