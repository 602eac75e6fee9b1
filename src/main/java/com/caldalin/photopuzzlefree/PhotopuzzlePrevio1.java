/*
 * Runs a ten-second countdown before a level. It reads level, total and mudo from the intent,
 * loads a clock tick from assets, and shows the best move count stored in the level's file, or NO
 * RECORD. A CountDownTimer swaps the number drawable each second. When the timer ends, it starts
 * PhotopuzzleActivity1 with the same level, total and mudo. The seguir flag is set to 0 by onStop,
 * onDestroy and Back, and this keeps the timer from updating images or launching the level once
 * the screen is left.
 */
package com.caldalin.photopuzzlefree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PhotopuzzlePrevio1 extends Activity{
	int nivel;
	ImageView imgnumero;
	ImageView foto;
	String lafoto;
	int total;
	/**
	 * Set to 1 while the countdown may act; at 0, onTick does nothing and onFinish only finishes.
	 */
	int seguir=1;
	int mudo;
	SoundPool misP;
	int misonido=-1;

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previo1);
        Bundle bundle = getIntent().getExtras();//recibo datos de paquete
        // The level arrives from Photopuzzlepropaganda already advanced, so it is used as is.
        nivel = bundle.getInt("level");
        mudo=bundle.getInt("mudo");
		misP = new SoundPool(20, AudioManager.STREAM_MUSIC,0);
		AssetManager assetManager = getAssets();
	    AssetFileDescriptor sound3= null;
        //tomar el sonido
		try {
	    	sound3 = assetManager.openFd("clock.mp3");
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
		// Same three-digit drawable name as the result screen: level 9 gives foto009 and level 15
		// gives foto015.
		if (nivel<10)
			lafoto="foto00"+nivel;
		else
			if (nivel<100)
    			lafoto="foto0"+nivel;
    		else
    			lafoto="foto"+nivel;
		int record=99999;
		String[] archivos=fileList();
		if (existe(archivos,nivel+".txt"))
		{
			try
			{
				InputStreamReader archivo=new InputStreamReader(openFileInput(nivel+".txt"));
				BufferedReader br= new BufferedReader(archivo);
				String linea=br.readLine();
				// Starting from an empty string makes an empty record file fall back to 99999,
				// which shows NO RECORD.
				String todo="";
				while (linea!=null)
				{
					todo=linea;
					linea=br.readLine();
				}
				br.close();
				archivo.close();
				if ("".equals(todo))
					todo="99999";
				record=Integer.parseInt(todo);
			}
					catch (IOException e) {
						
					}
		}
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/animeace_i.ttf");
		TextView t= findViewById(R.id.textView1);
		t.setTypeface(tf);
		t.setTextSize(25F);
		// 99999 is the no-record value, whether the file was missing or empty.
		if (record==99999)
			t.setText("NO RECORD");
		else
			t.setText("RECORD:\n "+record+" MOVES");
		 total = bundle.getInt("total");//recibo datos de paquete
	        imgnumero = findViewById(R.id.ivNumero);//busco el objeto
	        foto = findViewById(R.id.ivFoto);//busco el objeto
	        // cuenta regresiva antes de empezar el nivel
	        new CountDownTimer(10000, 1000) {

	            // Ticks come a few ms short of each whole second, so the time left is rounded before
	            // the integer division: 5985 ms gives 6, which shows "cinco". Whole seconds 6 down to
	            // 1 each play the clock sound. Any other second shows "seis".
	            public void onTick(long millisUntilFinished) {
	            	millisUntilFinished+=500;
	            	String cual="seis";
	            	// Ticks that arrive after the screen was stopped are ignored, so no images
	            	// change and no sound plays.
	            	if (seguir==1)
	            	{
	            	if (millisUntilFinished/1000==6){
	            		cual="cinco";
	            		 if (mudo==1) misP.play(misonido, 1, 1, 1, 0, 1); 
	            	}
	            	if (millisUntilFinished/1000==5){
	            		cual="cuatro";
	            		if (mudo==1) misP.play(misonido, 1, 1, 1, 0, 1); 
	            	}
	            	if (millisUntilFinished/1000==4){
	            		cual="tres";
	            		if (mudo==1) misP.play(misonido, 1, 1, 1, 0, 1); 
	            	}
	            	if (millisUntilFinished/1000==3){
	            		cual="dos";
	            		if (mudo==1) misP.play(misonido, 1, 1, 1, 0, 1); 
	            	}
	            	if (millisUntilFinished/1000==2){
	            		cual="uno";
	            		if (mudo==1) misP.play(misonido, 1, 1, 1, 0, 1); 
	            	}
	            	if (millisUntilFinished/1000==1){
	            		cual="ready";
	            		if (mudo==1) misP.play(misonido, 1, 1, 1, 0, 1); 
	            	}	            		
	            	// Both images are looked up by name on every tick, so the level photo is set
	            	// again each second alongside the number.
	            	int idimagen=getResources().getIdentifier(cual,"drawable","com.caldalin.photopuzzlefree");
					imgnumero.setImageResource(idimagen);
					int idfoto=getResources().getIdentifier(lafoto,"drawable","com.caldalin.photopuzzlefree");
	            	foto.setImageResource(idfoto);
	            	}
	            }

	            // When seguir is 0 the level is not started, and the activity just finishes.
	            public void onFinish() {
	            	if (seguir==1)
	            	{
	            	Intent mainIntent = new Intent().setClass(PhotopuzzlePrevio1.this, PhotopuzzleActivity1.class);
	            	mainIntent.putExtra("level", nivel);//manda el level y el total al otro activity
	            	mainIntent.putExtra("total", total);
	            	mainIntent.putExtra("mudo", mudo);
					startActivity(mainIntent);
					misP.release();
	            	}
					finish();
	            	
	            }
	        }.start();
	        
			
	}

    /**
     * Linear search of fileList() for an exact name, so that openFileInput only runs when the
     * record file exists.
     */
    private boolean existe(String[] archivos, String archbusca) { 
	      for (int f=0;f<archivos.length;f++)
	         if (archbusca.equals(archivos[f]))
	        	 return true;	          
	         return false;      
	}

    /**
     * Clears seguir before finishing, so a timer still running cannot launch the level after the
     * screen is gone.
     */
    protected void onStop() {
        super.onStop();
        seguir=0;
        finish();
    }
    
    protected void onDestroy ()
    {
    	super.onDestroy();
    	seguir=0;
    	misP.release();
    }
    /**
     * Stops the countdown's effects and returns to PhotopuzzleActivity with only mudo.
     */
    public void onBackPressed(){//cuando aprietan el boton back del dispositivo
    	seguir=0;
		Intent mainIntent = new Intent().setClass(PhotopuzzlePrevio1.this, PhotopuzzleActivity.class);
		mainIntent.putExtra("mudo",mudo);
		startActivity(mainIntent);
        finish();
	}

}
