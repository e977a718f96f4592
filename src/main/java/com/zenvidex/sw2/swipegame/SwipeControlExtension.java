/*
 * Runs a Simon-style memory game on a 220x176 accessory screen. All game state lives in static
 * fields of Util, shared across calls: the flags seleccionandoNivel, comenzandoNivel, enSimon,
 * volver and perfecto, plus the counters LEVEL, SERIE, FLECHA_NUMERO and swipeUsuariNumero.
 * onSwipe acts as a state machine that moves through level selection, level start, replay and
 * player input. Each call to mostrarSimon draws the next arrow of the current level's table until
 * SERIE arrows have been shown, then hands over to the player. The player's swipes are stored in
 * Util.resultadoUsuario and checked by correcto once there are SERIE of them. All drawing builds
 * small bitmaps and pushes them to showBitmap at fixed pixel positions.
 */
package com.zenvidex.sw2.swipegame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

public class SwipeControlExtension extends ControlExtension {
	/**
	 * Created on the constructing thread, so mensageYourTurn runs on that thread's looper.
	 */
	private Handler mHandlerMessage = new Handler();

	public static final String LOG_TAG = "Swipe";

	/**
	 * The fixed coordinates used throughout assume this size; for example, the right navigation
	 * arrow sits at x=198 and is 22 px wide, so it ends exactly at 220.
	 */
	public static final int WIDTH = 220;
	public static final int HEIGHT = 176;

	/**
	 * Scratch bitmap that each drawing helper replaces with a new one before pushing it to the
	 * screen; no content is kept from one call to the next.
	 */
	private Bitmap mBitmap;
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	public SwipeControlExtension(Context context, String hostAppPackageName) {
		super(context, hostAppPackageName);
		Util.logDebug("constructor SwipeControlExtension");
	}

	@Override
	public void onStart() {
		Util.logDebug("onStart SwipeControlExtension");
	}

	@Override
	public void onStop() {
		Util.logDebug("onStop SwipeControlExtension");
	}

	@Override
	public void onPause() {
		Util.logDebug("onPause SwipeControlExtension");
	}

	/**
	 * Redraws the screen from the Util flags, since limpiarDisplay wipes it first. During the
	 * player's turn it re-posts the "Your turn" prompt after 200 ms; a running replay goes on.
	 */
	@Override
	public void onResume() {
		Util.logDebug("onResume SwipeControlExtension");
		// Wipes the whole screen, so only what the branches below redraw is visible after
		// resuming.
		limpiarDisplay();

		if (Util.screenOn)
			lightOn();

		if (Util.seleccionandoNivel) {
			fondo();
			texto("Swipe");
			texto2("to select level");
			farriba();
			fizquierda();
			fderecha();
		} else if (Util.comenzandoNivel) {
			farriba();
			fizquierda();
			// Lets a direction-2 swipe take the player back to level selection from this screen.
			Util.volver = true;
			if (!Util.perfecto) {
				texto("Swipe Up");
				texto2("to start");
			} else {
				texto("Perfect!");
				texto2("Swipe to go");
			}
		}
		else if (!Util.enSimon) mHandlerMessage.postDelayed(mensageYourTurn, 200);
	}

	protected void limpiarDisplay() {
		// Builds a full-screen black bitmap and shows it at the origin, covering everything drawn
		// earlier.
		mBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, BITMAP_CONFIG);
		mBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		Canvas canvas = new Canvas(mBitmap);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawColor(Color.BLACK);

		Rect dest = new Rect(1, 1, 219, 175);
		canvas.drawRect(dest, paint);
		showBitmap(mBitmap, 0, 0);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onTouch(final ControlTouchEvent event) {
	}

	@Override
	public void onSwipe(final int direction) {
		Util.logDebug("onSwipe: " + direction);

		// ignore swipes that arrive too soon after the previous one
		long RETARDO_EVENTO = 200;
		long ahora = SystemClock.elapsedRealtime();
		Util.logDebug("evento restado; " + (ahora - RETARDO_EVENTO));
		Util.logDebug("evento guardado: " + Util.timeEvent);

		// Accepts a swipe only if more than 200 ms have passed since the last accepted one. For
		// example, with the last swipe at 10000 a swipe at 10150 compares 10000 < 9950 and is
		// dropped, while one at 10250 passes. Only accepted swipes update timeEvent, so a burst of
		// rejected swipes does not extend the lockout.
		if (Util.timeEvent < ahora - RETARDO_EVENTO) {
			Util.timeEvent = ahora;

			if (Util.seleccionandoNivel) {
				fondo();
				// Direction 2 moves to the next level and direction 3 to the previous one; each
				// step is undone if it leaves the range 1..MAX_NIVEL.
				if (direction == 2) {
					Util.seleccionandoNivelNumero = Util.seleccionandoNivelNumero + 1;
					if (Util.seleccionandoNivelNumero > Util.MAX_NIVEL) {
						Util.seleccionandoNivelNumero = Util.seleccionandoNivelNumero - 1;
					}
				}
				if (direction == 3) {
					Util.seleccionandoNivelNumero = Util.seleccionandoNivelNumero - 1;
					if (Util.seleccionandoNivelNumero < 1) {
						Util.seleccionandoNivelNumero = Util.seleccionandoNivelNumero + 1;
					}
				}
				// Direction 0 confirms the level on screen. levelBlocked is indexed by level minus
				// one. A blocked level vibrates and stays in the picker; an open one switches to
				// the start state with SERIE reset to 1, and the return skips redrawing the
				// picker.
				if (direction == 0) {
					if (!Util.levelBlocked[Util.seleccionandoNivelNumero - 1]) {
						Util.seleccionandoNivel = false;
						texto("Swipe to start");
						texto2("level " + Util.LEVEL);
						Util.comenzandoNivel = true;
						Util.SERIE = 1;
						return;
					} else
						Util.control.vibrateOn(2);
				}
				// Redraws the picker. The left and right arrows are shown only when a neighbouring
				// level exists, and LEVEL follows the level on screen so that confirming plays
				// that level.
				pintaNivel(Util.seleccionandoNivelNumero);
				texto("Level: " + Util.seleccionandoNivelNumero);

				if (Util.levelBlocked[Util.seleccionandoNivelNumero - 1])
					texto2("Blocked");

				if (Util.seleccionandoNivelNumero > 1)
					fizquierda();
				if (Util.seleccionandoNivelNumero < Util.MAX_NIVEL)
					fderecha();
				farriba();
				Util.LEVEL = Util.seleccionandoNivelNumero;
			} else if (Util.volver && direction == 2) {
				Util.seleccionandoNivel = true;
				limpiarDisplay();
				fondo();
				texto("Select level");
				texto2("");
				fizquierda();
				fderecha();
				farriba();
				Util.volver = false;
			} else {
				// Any other swipe in the start state begins the replay. Because enSimon becomes
				// true here, the block below is skipped and this swipe is not recorded as input.
				if (Util.comenzandoNivel) {
					Util.comenzandoNivel = false;
					Util.enSimon = true;
					// borramos pantalla
					fondo();
					// Erases both rows of the player's previous swipe icons before the new round.
					borraSwipes();
					Util.SwipeService.startAddData();
				}

				if (!Util.enSimon) {

					// map swipe direction to arrow id (1 up, 2 down, 3 left, 4 right)
					int flecha = 0;

					if (direction == 3)
						flecha = 4;
					else if (direction == 2)
						flecha = 3;
					else if (direction == 0)
						flecha = 1;
					else if (direction == 1) // down
						flecha = 2;

					// Increments before storing, so the k-th swipe goes to index k-1 and is drawn
					// in slot k.
					Util.swipeUsuariNumero++;
					Util.resultadoUsuario[Util.swipeUsuariNumero - 1] = flecha;
					flecha(flecha, Util.swipeUsuariNumero);

					// Once the player has made SERIE swipes the round ends. FLECHA_NUMERO is reset
					// for the next replay and comenzandoNivel is set, so the next swipe, other
					// than the direction-2 return, starts it.
					if (Util.swipeUsuariNumero == Util.SERIE) {
						Util.enSimon = true;
						Util.FLECHA_NUMERO = 0;
						Util.comenzandoNivel = true;

						if (correcto()) {
							Util.control.vibrateOn(1);

							texto("");
							texto("Perfect!");
							texto2("Swipe to go");
							Util.perfecto = true;
							farriba();
							fizquierda();
							Util.volver = true;

							// Each success lengthens the sequence by one. The limit is
							// nivel1.length for every level. For example, with 10 entries, the
							// 10th correct round sets SERIE to 11 and the level goes up.
							Util.SERIE++;
							if (Util.SERIE > Util.nivel1.length) {
								Util.LEVEL++;
								// Past the last level, the game wraps to level 1 and goes back to
								// selection. The early return skips the reset at the end, so
								// swipeUsuariNumero is cleared here instead.
								if (Util.LEVEL > Util.MAX_NIVEL) {
									Util.LEVEL = 1;
									texto("");
									texto("You passed");
									texto2("the entire game!");
									Util.SERIE = 1;

									Util.swipeUsuariNumero = 0;
									Util.seleccionandoNivel = true;
									Util.control.vibrateOn(5);
									return;
								}
								Util.SERIE = 1;
								texto("");
								texto("Level Up");
								texto2("New Level " + Util.LEVEL);

								// Unlocks the new level and writes all five flags, so levelBlocked
								// must hold at least five entries; commit writes synchronously on
								// this thread.
								Util.levelBlocked[Util.LEVEL - 1] = false;

								// cargamos las preferencias y guardamos nivel bloqueado
								SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Util.SwipeService);
								SharedPreferences.Editor editor = settings.edit();
								editor.putBoolean("level1bloqued", Util.levelBlocked[0]);
								editor.putBoolean("level2bloqued", Util.levelBlocked[1]);
								editor.putBoolean("level3bloqued", Util.levelBlocked[2]);
								editor.putBoolean("level4bloqued", Util.levelBlocked[3]);
								editor.putBoolean("level5bloqued", Util.levelBlocked[4]);
								editor.commit();
							}

						} else {
							Util.control.vibrateOn(2);

							texto("");
							texto("Error!.");
							texto2("Swipe to go");
							farriba();
							fizquierda();
							Util.volver = true;
						}

						// Runs after both success and error. After an error SERIE is unchanged, so
						// the same length is tried again.
						Util.swipeUsuariNumero = 0;
					}
				}
			}
		} else
			Util.logDebug("muy rapido, no vale");
	}

	/**
	 * Compares the first swipeUsuariNumero entries with the current level's table, logging each
	 * mismatch, and fails if any entry differs. With LEVEL outside 1 to 5 nothing is compared and
	 * the result is true. It first blocks the calling thread for 300 ms, and any interruption
	 * during that wait is ignored.
	 */
	private boolean correcto() {
		boolean ok = true;

		try {
			Thread.sleep(300);
		} catch (Exception e) {
		}

		for (int i = 0; i < Util.swipeUsuariNumero; i++) {
			if (Util.LEVEL == 1) {
				if (Util.nivel1[i] == Util.resultadoUsuario[i])
					Util.logDebug("serie: " + i + " correcto");
				else {
					Util.logDebug("serie: " + i + " incorrecto");
					ok = false;
				}
			}

			if (Util.LEVEL == 2) {
				if (Util.nivel2[i] == Util.resultadoUsuario[i])
					Util.logDebug("serie: " + i + " correcto");
				else {
					Util.logDebug("serie: " + i + " incorrecto");
					ok = false;
				}
			}

			if (Util.LEVEL == 3) {
				if (Util.nivel3[i] == Util.resultadoUsuario[i])
					Util.logDebug("serie: " + i + " correcto");
				else {
					Util.logDebug("serie: " + i + " incorrecto");
					ok = false;
				}
			}

			if (Util.LEVEL == 4) {
				if (Util.nivel4[i] == Util.resultadoUsuario[i])
					Util.logDebug("serie: " + i + " correcto");
				else {
					Util.logDebug("serie: " + i + " incorrecto");
					ok = false;
				}
			}

			if (Util.LEVEL == 5) {
				if (Util.nivel5[i] == Util.resultadoUsuario[i])
					Util.logDebug("serie: " + i + " correcto");
				else {
					Util.logDebug("serie: " + i + " incorrecto");
					ok = false;
				}
			}
		}

		return ok;
	}

	/**
	 * Clears perfecto so a later onResume shows the start prompt instead of "Perfect!". texto("")
	 * wipes the text and navigation arrows first.
	 */
	private Runnable mensageYourTurn = new Runnable() {
		@Override
		public void run() {
			Util.perfecto = false;
			texto("");
			texto("Your turn");
			texto2("Swipe!");
		}
	};

	/**
	 * Shows arrow number FLECHA_NUMERO of the current level and advances the counter. After SERIE
	 * arrows, enSimon is cleared to accept input, data is stopped, and the prompt appears 1100 ms
	 * later. Clearing volver keeps a direction-2 swipe from leaving to the selection screen.
	 * Exceptions such as an index past the table are logged and swallowed.
	 */
	protected void mostrarSimon() {
		Util.volver = false;
		try {
			if (Util.LEVEL == 1)
				pintaFlechaSimon(Util.nivel1[Util.FLECHA_NUMERO]);
			if (Util.LEVEL == 2)
				pintaFlechaSimon(Util.nivel2[Util.FLECHA_NUMERO]);
			if (Util.LEVEL == 3)
				pintaFlechaSimon(Util.nivel3[Util.FLECHA_NUMERO]);
			if (Util.LEVEL == 4)
				pintaFlechaSimon(Util.nivel4[Util.FLECHA_NUMERO]);
			if (Util.LEVEL == 5)
				pintaFlechaSimon(Util.nivel5[Util.FLECHA_NUMERO]);

			Util.logDebug("Mostrando flecha número: " + Util.FLECHA_NUMERO);

			Util.FLECHA_NUMERO++;
			if (Util.FLECHA_NUMERO >= Util.SERIE) {
				Util.enSimon = false;
				Util.logDebug("Esperando al usuario");
				Util.SwipeService.stopAddData();
				mHandlerMessage.postDelayed(mensageYourTurn, 1100);
			}
		} catch (Exception e) {
			Util.logDebug("exception: " + e.getMessage());
		}
	}

	public void onUpdate() {
		Util.logDebug("onUpdate SwipeControlExtension");
		// updateDisplay has an empty body in this class, so this only logs.
		updateDisplay(false);
	}

	protected void carga() {
		Util.logDebug("carga control");

		// Asks the host app to start this control, identifying it by this app's package name.
		Intent intent = new Intent("com.sonyericsson.extras.aef.control.START_REQUEST");
		intent.putExtra("aea_package_name", mContext.getPackageName());
		sendToHostApp(intent);
	}

	protected void vibrateOn(int vibraciones) {
		Util.logDebug("vibrateOn");

		// Vibrates for 200 ms, pauses for 100 ms, and repeats that vibraciones times.
		Intent intent = new Intent("com.sonyericsson.extras.aef.control.VIBRATE");
		intent.putExtra("on_duration", 200);
		intent.putExtra("off_duration", 100);
		intent.putExtra("repeats", vibraciones);
		sendToHostApp(intent);
	}

	protected void vibrateOff() {
		Util.logDebug("vibrateOff");

		Intent intent = new Intent("com.sonyericsson.extras.aef.control.STOP_VIBRATE");
		sendToHostApp(intent);
	}

	protected void lightOn() {
		Util.logDebug("lightOn");

		Intent intent = new Intent("com.sonyericsson.extras.aef.control.SET_SCREEN_STATE");
		intent.putExtra("screen_state", 2);
		sendToHostApp(intent);
	}

	protected void lightDim() {
		Util.logDebug("lightDim");

		Intent intent = new Intent("com.sonyericsson.extras.aef.control.SET_SCREEN_STATE");
		intent.putExtra("screen_state", 1);
		sendToHostApp(intent);
	}

	protected void lightOff() {
		Util.logDebug("lightOff");

		Intent intent = new Intent("com.sonyericsson.extras.aef.control.SET_SCREEN_STATE");
		intent.putExtra("screen_state", 3);
		sendToHostApp(intent);
	}

	/**
	 * After clearDisplay, paints black 22x22 squares over the three navigation arrow spots: left
	 * (0,77), top (99,0) and right (198,77).
	 */
	protected void fondo() {
		clearDisplay();
		borraFlechas();
	}

	/**
	 * Slots 1 to 5 lie on a top row at y=22 and slots 6 to 10 on a bottom row at y=153, 23 px
	 * apart starting at x=50. Any other numero draws nothing.
	 */
	protected void flecha(int direction, int numero) {
		switch (numero) {
		case 1:
			pintaFlecha(50, 22, direction);
			break;
		case 2:
			pintaFlecha(73, 22, direction);
			break;
		case 3:
			pintaFlecha(96, 22, direction);
			break;
		case 4:
			pintaFlecha(119, 22, direction);
			break;
		case 5:
			pintaFlecha(142, 22, direction);
			break;
		case 6:
			pintaFlecha(50, 153, direction);
			break;
		case 7:
			pintaFlecha(73, 153, direction);
			break;
		case 8:
			pintaFlecha(96, 153, direction);
			break;
		case 9:
			pintaFlecha(119, 153, direction);
			break;
		case 10:
			pintaFlecha(142, 153, direction);
			break;
		}
	}

	/**
	 * Codes 1 to 4 select the up, down, left and right images, matching the codes stored in
	 * resultadoUsuario.
	 */
	private void pintaFlecha(int x, int y, int direction) {
		Bitmap bFlecha = null;

		if (direction == 1)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.f_up_p, mBitmapOptions);
		else if (direction == 2)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.f_down_p, mBitmapOptions);
		else if (direction == 3)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.f_left_p, mBitmapOptions);
		else if (direction == 4)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.f_right_p, mBitmapOptions);
		else {
			Util.logDebug("Flecha a 0");
		}

		showBitmap(bFlecha, x, y);
	}

	/**
	 * Each black 120x22 strip starts at x=50, which covers all five slots of one row, since the
	 * last slot ends at 142+22=164.
	 */
	private void borraSwipes() {
		mBitmap = Bitmap.createBitmap(120, 22, BITMAP_CONFIG);
		mBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		Canvas canvas = new Canvas(mBitmap);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawColor(Color.BLACK);

		Rect dest = new Rect(0, 0, 120, 22);
		canvas.drawRect(dest, paint);
		showBitmap(mBitmap, 50, 22);

		mBitmap = Bitmap.createBitmap(120, 22, BITMAP_CONFIG);
		mBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		canvas = new Canvas(mBitmap);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawColor(Color.BLACK);

		dest = new Rect(0, 0, 120, 22);
		canvas.drawRect(dest, paint);
		showBitmap(mBitmap, 50, 153);
	}

	protected void borraFlechas() {
		mBitmap = Bitmap.createBitmap(22, 22, BITMAP_CONFIG);
		mBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		Canvas canvas = new Canvas(mBitmap);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawColor(Color.BLACK);

		Rect dest = new Rect(1, 1, 22, 22);
		canvas.drawRect(dest, paint);
		showBitmap(mBitmap, 0, 77);

		mBitmap = Bitmap.createBitmap(22, 22, BITMAP_CONFIG);
		mBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		canvas = new Canvas(mBitmap);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawColor(Color.BLACK);

		dest = new Rect(1, 1, 22, 22);
		canvas.drawRect(dest, paint);
		showBitmap(mBitmap, 99, 0);

		mBitmap = Bitmap.createBitmap(22, 22, BITMAP_CONFIG);
		mBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		canvas = new Canvas(mBitmap);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawColor(Color.BLACK);

		dest = new Rect(1, 1, 22, 22);
		canvas.drawRect(dest, paint);
		showBitmap(mBitmap, 198, 77);
	}

	protected void fabajo() {
		Bitmap flecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.abajo, mBitmapOptions);
		showBitmap(flecha, 99, 154);
	}

	protected void farriba() {
		Bitmap flecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.arriba, mBitmapOptions);
		showBitmap(flecha, 99, 0);
	}

	protected void fizquierda() {
		Bitmap flecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.izquierda, mBitmapOptions);
		showBitmap(flecha, 0, 77);
	}

	protected void fderecha() {
		Bitmap flecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.derecha, mBitmapOptions);
		showBitmap(flecha, 198, 77);
	}

	/**
	 * No background is filled, so the freshly created bitmap stays transparent around the text and
	 * overlays whatever is underneath at (4,38).
	 */
	protected void textoLevel(String text) {
		mBitmap = Bitmap.createBitmap(120, 18, BITMAP_CONFIG);
		mBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		Canvas canvas = new Canvas(mBitmap);

		Paint paint = new Paint();
		paint = new TextPaint(paint);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		TextPaint textPaint = new TextPaint(paint);
		textPaint.setTextSize(16);
		textPaint.setColor(0xFFFFFFFF);

		ExtensionUtils.drawText(canvas, text, 120 / 2, 14, textPaint, 120);

		showBitmap(mBitmap, 4, 38);
	}

	/**
	 * An empty string clears the text and arrows through fondo instead of drawing. Any other text
	 * is centred at x=60 with its baseline at 14, on a black 120x18 box at (50,68) that erases the
	 * previous line.
	 */
	protected void texto(String text) {
		if (text.equals("")) {
			fondo();
			updateDisplay(false);

		} else {
			mBitmap = Bitmap.createBitmap(120, 18, BITMAP_CONFIG);
			mBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
			Canvas canvas = new Canvas(mBitmap);

			Paint paint = new Paint();
			paint = new TextPaint(paint);
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			TextPaint textPaint = new TextPaint(paint);
			canvas.drawColor(Color.BLACK);
			Rect dest = new Rect(0, 0, 120, 18);
			canvas.drawRect(dest, textPaint);
			textPaint.setTextSize(16);
			textPaint.setColor(0xFFFFFFFF);

			ExtensionUtils.drawText(canvas, text, 120 / 2, 14, textPaint, 120);

			showBitmap(mBitmap, 50, 68);
		}
	}

	/**
	 * Works like texto but draws at (50,100) and has no empty-string case, so texto2("") just
	 * blanks the second line.
	 */
	protected void texto2(String text) {
		mBitmap = Bitmap.createBitmap(120, 18, BITMAP_CONFIG);
		mBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		Canvas canvas = new Canvas(mBitmap);

		Paint paint = new Paint();
		paint = new TextPaint(paint);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		TextPaint textPaint = new TextPaint(paint);
		canvas.drawColor(Color.BLACK);
		Rect dest = new Rect(0, 0, 120, 18);
		canvas.drawRect(dest, textPaint);
		textPaint.setTextSize(16);
		textPaint.setColor(0xFFFFFFFF);

		ExtensionUtils.drawText(canvas, text, 120 / 2, 14, textPaint, 120);

		showBitmap(mBitmap, 50, 100);
	}

	/**
	 * Left empty here; texto("") and onUpdate both call it.
	 */
	protected void updateDisplay(boolean blink) {
	}

	/**
	 * Draws at the same spot as pintaNivel, so the replay arrow and the level image replace each
	 * other. It uses the same 1 to 4 codes as the player's arrows, which lets correcto compare the
	 * two directly.
	 */
	private void pintaFlechaSimon(int flecha) {
		Util.logDebug("Mostrando flecha simon: " + flecha);
		Bitmap bFlecha = null;

		if (flecha == 1)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.flechas_up_g, mBitmapOptions);
		else if (flecha == 2)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.flechas_down_g, mBitmapOptions);
		else if (flecha == 3)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.flechas_left_g, mBitmapOptions);
		else if (flecha == 4)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.flechas_right_g, mBitmapOptions);
		else {
			Util.logDebug("Flecha a 0");
		}

		showBitmap(bFlecha, 55, 46);
	}

	/**
	 * Levels 1 to 5 have images, and any other value only logs.
	 */
	private void pintaNivel(int nivel) {
		Util.logDebug("Mostrando flecha simon: " + nivel);
		Bitmap bFlecha = null;

		if (nivel == 1)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.level1, mBitmapOptions);
		else if (nivel == 2)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.level2, mBitmapOptions);
		else if (nivel == 3)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.level3, mBitmapOptions);
		else if (nivel == 4)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.level4, mBitmapOptions);
		else if (nivel == 5)
			bFlecha = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.level5, mBitmapOptions);
		else {
			Util.logDebug("Nivel a 0");
		}

		showBitmap(bFlecha, 55, 46);
	}
}
