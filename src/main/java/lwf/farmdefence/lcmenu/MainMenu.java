/*
 * Main menu screen whose two buttons start the Shop and Paihangbang activities. It does not finish
 * itself, so back returns to it.
 */
package lwf.farmdefence.lcmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * @description 主菜单：进入商店与排行榜
 */
public class MainMenu extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookups below return null.
		setContentView(R.layout.mainmenu);

		Button button_Shop = (Button) findViewById(R.id.shangdian);
		button_Shop.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainMenu.this, Shop.class));
			}
		});
		Button button_Paihangbang = (Button) findViewById(R.id.paihangbang);
		button_Paihangbang.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainMenu.this, Paihangbang.class));
			}
		});
	}
}
