/*
 * Runs a how-to-play slideshow of eleven images, comojugar1 to comojugar11, in one ImageView. The
 * next and previous buttons move the shared counter imagen within 1..11 and play a click sound
 * only when mudo is 1. On each step they swap the next button's background and show or hide the
 * previous button. Pressing next on the last slide, or pressing back, releases the sound pool and
 * returns to PhotopuzzleActivity, passing mudo on.
 */
package com.caldalin.photopuzzlefree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;

public class PhotopuzzleComo extends Activity {
	SoundPool misP;
	int misonido = -1;
	int nivel;
	int mudo;
	int total;
	int imagen;
	ImageView ivAnimacion;
	AnimationDrawable savingAnimation; //ANIMACION
	
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_comojugar);
			Bundle extra = this.getIntent().getExtras();
			nivel = extra.getInt("level");
			total = extra.getInt("total");
			// mudo is the only extra used later: it gates every click sound and is handed back to
			// PhotopuzzleActivity.
			mudo = extra.getInt("mudo");
			// Slide numbering starts at 1, matching the comojugar1 image set below; both handlers
			// keep imagen within 1..11.
			imagen = 1;
			
			// Cargamos los recursos en instancias
			misP = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	    	AssetManager am = getAssets();
			AssetFileDescriptor descriptor = null;
			try {
				descriptor = am.openFd("neo.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Fin de cargar los sonidos
		
			//Sonido
			misonido = misP.load(descriptor, 1);
			try {
				descriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			ivAnimacion = findViewById(R.id.ivFoto);
		    ivAnimacion.setImageResource(R.drawable.comojugar1);  // set image as imageview source
			
			// Evento onclick BTNEXT
			Button btnext = findViewById(R.id.botonnext);	
			btnext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Plays at full volume on both channels with priority 1, no loop (0) and
					// normal speed (1).
					if (mudo == 1) { misP.play(misonido, 1.0F, 1.0F,
							1, 0, 1);
					}
					Button btnext = findViewById(R.id.botonnext);
					Button btprevious = findViewById(R.id.botonprevious);
					
					// Advances only below 11, so imagen 10 becomes 11 and shows comojugar11, and
					// the next press falls through to the exit branch.
					if (imagen<11) {
					imagen++;
					if (imagen==1) { ivAnimacion.setImageResource(R.drawable.comojugar1); }
					if (imagen==2) { ivAnimacion.setImageResource(R.drawable.comojugar2); }
					if (imagen==3) { ivAnimacion.setImageResource(R.drawable.comojugar3); }
					if (imagen==4) { ivAnimacion.setImageResource(R.drawable.comojugar4); }
					if (imagen==5) { ivAnimacion.setImageResource(R.drawable.comojugar5); }
					if (imagen==6) { ivAnimacion.setImageResource(R.drawable.comojugar6); }
					if (imagen==7) { ivAnimacion.setImageResource(R.drawable.comojugar7); }
					if (imagen==8) { ivAnimacion.setImageResource(R.drawable.comojugar8); }
					if (imagen==9) { ivAnimacion.setImageResource(R.drawable.comojugar9); }
					if (imagen==10) { ivAnimacion.setImageResource(R.drawable.comojugar10);}
					if (imagen==11) { ivAnimacion.setImageResource(R.drawable.comojugar11);}
					} else {
						// Ultima imagen: volvemos al menu principal
						imagen=11;
						
						misP.release();
								
								// This is the same return path as onBackPressed: it opens the main
								// activity with mudo and finishes this one.
								Intent ventana4 = new Intent();
								ventana4.setClass(PhotopuzzleComo.this, PhotopuzzleActivity.class);
								ventana4.putExtra("mudo", mudo);
								startActivity(ventana4);
								finish(); // Destruye.
					} 
					
					// On slide 11 the next button switches to the btcontinua background, because
					// the next press leaves the slideshow; every other slide uses btsiguientepaso.
					if (imagen==11) { btnext.setBackgroundResource(R.drawable.btcontinua); } else { btnext.setBackgroundResource(R.drawable.btsiguientepaso); }
					// An invisible button keeps its space in the layout.
					if (imagen==1) { btprevious.setVisibility(View.INVISIBLE); } else { btprevious.setVisibility(View.VISIBLE); }
					}
				
			});
			// Fin evento onclick BTNEXT
			
			// Evento onclick BTPREVIOUS
			Button btprevious = findViewById(R.id.botonprevious);	
			btprevious.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mudo == 1) { misP.play(misonido, 1.0F, 1.0F,
							1, 0, 1);
					}
					Button btnext = findViewById(R.id.botonnext);
					Button btprevious = findViewById(R.id.botonprevious);
					
					// The previous button is hidden on slide 1, so a click normally comes from
					// slide 2 or higher. For example, 2 becomes 1, comojugar1 is shown, and the
					// visibility check below hides the button again.
					if (imagen>0) {
					imagen--;
					if (imagen==1) { ivAnimacion.setImageResource(R.drawable.comojugar1); }
					if (imagen==2) { ivAnimacion.setImageResource(R.drawable.comojugar2); }
					if (imagen==3) { ivAnimacion.setImageResource(R.drawable.comojugar3); }
					if (imagen==4) { ivAnimacion.setImageResource(R.drawable.comojugar4); }
						if (imagen==5) { ivAnimacion.setImageResource(R.drawable.comojugar5); }
						if (imagen==6) { ivAnimacion.setImageResource(R.drawable.comojugar6); }
						if (imagen==7) { ivAnimacion.setImageResource(R.drawable.comojugar7); }
						if (imagen==8) { ivAnimacion.setImageResource(R.drawable.comojugar8); }
						if (imagen==9) { ivAnimacion.setImageResource(R.drawable.comojugar9); }
						if (imagen==10) { ivAnimacion.setImageResource(R.drawable.comojugar10);}
						if (imagen==11) { ivAnimacion.setImageResource(R.drawable.comojugar11);}
					} else {
						// Reached only if imagen is already 0; it resets the counter to the first
						// slide.
						imagen=1;
					}
					if (imagen==11) { btnext.setBackgroundResource(R.drawable.btcontinua); } else { btnext.setBackgroundResource(R.drawable.btsiguientepaso); }
					if (imagen==1) { btprevious.setVisibility(View.INVISIBLE); } else { btprevious.setVisibility(View.VISIBLE); }
					}
				
			});
		 }
		
		// Al detener la actividad
		 @Override
		 protected void onStop() {
		 super.onStop();
		 // Finishing on stop means the activity does not outlive being stopped, so the slide
		 // position is not kept.
		 finish(); // Destruye.
		 }
		// Al destruir la actividad
		@Override
		protected void onDestroy() {
		super.onDestroy();
		// The sound pool is released here on every exit path, since each one ends in finish.
		misP.release();
		}
		
		 @Override
		    public void onBackPressed() {
			 // The back key skips the remaining slides and goes straight to the main activity,
			 // keeping the mudo setting.
			 Intent ventana4 = new Intent()
				.setClass(this, PhotopuzzleActivity.class);
				ventana4.putExtra("mudo", mudo);
				startActivity(ventana4);
				finish(); // Destruye.
		    }
		 
}
