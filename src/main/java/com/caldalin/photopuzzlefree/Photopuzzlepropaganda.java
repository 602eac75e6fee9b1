/*
 * Shows an interstitial with two image buttons between levels, reading level, total and mudo from
 * the intent. NO plays the click when mudo is 1 and passes the same level, total and mudo to
 * PhotopuzzlePrevio1 for its countdown. YES opens a store page in a viewer app and finishes. Back
 * returns to PhotopuzzleActivity carrying only mudo.
 */
package com.caldalin.photopuzzlefree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

public class Photopuzzlepropaganda extends Activity{
	int nivel;
	int movimientos;
	ImageView imgnumero;
	ImageView foto;
	String lafoto;
	int total;
	String frase;
	int record;
	MediaPlayer mediaPlayer;
	int mudo;
	SoundPool misP;
	int misonido=-1;

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_propaganda);
        Bundle bundle = getIntent().getExtras();//recibo datos de paquete
        nivel = bundle.getInt("level");
        total=bundle.getInt("total");
        movimientos=bundle.getInt("movimientos");
        mudo=bundle.getInt("mudo");
		// The pool holds the neo.mp3 click used by both buttons, and the asset descriptor is
		// closed right after load.
		misP = new SoundPool(20, AudioManager.STREAM_MUSIC,0);
		AssetManager assetManager = getAssets();
	    AssetFileDescriptor sound3= null;
        //tomar el sonido
		try {
	    	sound3 = assetManager.openFd("neo.mp3");
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		//cargar el sonido
		misonido=misP.load(sound3, 1); 
		try {
	    	sound3.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		ImageView ivBtNo = findViewById(R.id.btno);//busco el objeto
		
		ImageView ivBtYes = findViewById(R.id.btyes);//busco el objeto
		ivBtNo.setOnClickListener(new View.OnClickListener() {//Escucha del btn NO
                public void onClick (View view) {
                	if (mudo==1) misP.play(misonido, 1, 1, 1, 0, 1); 
                	Intent intent =new Intent();
                	intent.setClass(Photopuzzlepropaganda.this, PhotopuzzlePrevio1.class);//cambio a otro Activity
                	// The level is passed unchanged because PhotopuzzleOk has already advanced it.
                	intent.putExtra("level", nivel);
                	intent.putExtra("total", total);
                	intent.putExtra("mudo", mudo);
					startActivity(intent);
					finish();
                }
        }); 
		ivBtYes.setOnClickListener(new View.OnClickListener() {//Escucha del btn YES
            public void onClick (View view) {
            	if (mudo==1) misP.play(misonido, 1, 1, 1, 0, 1); 
            	// An ACTION_VIEW intent with a web URI lets the system pick the app that opens it.
            	// This screen then finishes without starting a level.
            	Intent intent= new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.caldalin.photopuzzle"));
                startActivity(intent);
                finish();
            }
    });		
	}

    protected void onResume() {
        super.onResume();
    }

    /**
     * Any move off screen ends this activity, including the store page opened by YES.
     */
    protected void onStop() {
        super.onStop();
        finish();
    }
    
    /**
     * Frees the click pool created in onCreate.
     */
    protected void onDestroy ()
    {
    	super.onDestroy();
    	misP.release();
    }
    
    /**
     * Back skips the countdown and returns to PhotopuzzleActivity, dropping the level and total.
     */
    public void onBackPressed(){//cuando aprietan el boton back del dispositivo
		Intent mainIntent = new Intent().setClass(Photopuzzlepropaganda.this, PhotopuzzleActivity.class);
		mainIntent.putExtra("mudo",mudo);
		startActivity(mainIntent);
        finish();
	}

}
