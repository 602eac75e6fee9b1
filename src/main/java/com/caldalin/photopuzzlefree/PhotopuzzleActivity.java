/*
 * Shows the main menu: it reads the sound flag from the launching intent, loads one click sound,
 * and wires buttons to start a new game, continue a saved one, open the how-to screen, quit, or
 * toggle sound. The saved level is read from the app's private file level.txt, and the continue
 * button is made visible only when that file is read. Each screen change passes level, total and
 * mudo as intent extras and then finishes this activity, so the sound flag moves between screens
 * only through those extras.
 */
package com.caldalin.photopuzzlefree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PhotopuzzleActivity extends Activity implements OnClickListener {
	ImageView btcomo;
	ImageView btaltavoz;
	SoundPool misP;
	int nivel;
	//total pantallas
	//cambiar al meter las nuevas
	int totalpantallas=20;
	/**
	 * Used only as the "paginatope" extra sent to the level screen when continuing.
	 */
	int paginatope=7;
	/**
	 * 1 means sounds play and 0 means silent; every play call checks for 1.
	 */
	int mudo=1;
	int misonido=-1;
	
	
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photopuzzle);
		
		Bundle parametros = this.getIntent().getExtras();
		// With no extras at all, sound stays on; with extras but no "mudo" key, getInt returns 0,
		// so sound is off.
		if(isNull(parametros)) mudo=1; else
			  mudo=parametros.getInt("mudo");
		
		misP = new SoundPool(20,AudioManager.STREAM_MUSIC,0);
		AssetManager assetManager = getAssets();
		AssetFileDescriptor miAudio = null;
		try {
			miAudio= assetManager.openFd("neo.mp3");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// load returns an ID at once and decodes in the background; every play call in this class
		// uses this ID.
		misonido=misP.load(miAudio, 1);

		btcomo = findViewById(R.id.ivComo);
		btcomo.setOnClickListener(this);
		
		btaltavoz= findViewById(R.id.ivSonido);
		btaltavoz.setOnClickListener(this);
		

		
		Button btsalir= findViewById(R.id.botonsalir);
		btsalir.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if(mudo==1)misP.play(misonido, 1, 1, 1, 0, 1);
				finish();
			}
		});
		
		 Button btnuevo= findViewById(R.id.botonnuevo);
		 btnuevo.setOnClickListener(new OnClickListener() {
			   public void onClick(View v) {
				   if(mudo==1)misP.play(misonido, 1, 1, 1, 0, 1);
				   Intent i = new Intent();
				   i.setClass(PhotopuzzleActivity.this, PhotopuzzlePrevio1.class);
				   i.putExtra("level",1);
				   i.putExtra("total",totalpantallas);
				   i.putExtra("mudo",mudo);
				   startActivity(i);
				   finish();
			   }
		 });

		  // fileList names only the files in this app's private storage, which is where level.txt
		  // is looked for.
		  String[] archivos = fileList();

	      // A new game starts at level 1, which is also the value kept when no save file exists or
	      // reading it fails.
	      nivel=1;
		  if(existe(archivos, "level.txt")){
		    
			  try {
		        InputStreamReader archivo = new  InputStreamReader(openFileInput("level.txt"));
		        BufferedReader br = new BufferedReader(archivo);
		        String  linea = br.readLine();
		        String todo = "0";
		        // Only the last line of the file is kept; an empty file parses as 0.
		        while  (linea != null) {
		           todo = linea;
		           linea = br.readLine();
		         }
		          
		        br.close();
		        archivo.close();
		        // The button is shown only after the file has been opened and read to the end
		        // without an IOException.
		        this.findViewById(R.id.botonseguir).setVisibility(View.VISIBLE);
		        nivel=Integer.parseInt(todo); 
		        
			  } catch (IOException e) {
			  }
			 		    
		  }
	  
		  
		  Button btcont= findViewById(R.id.botonseguir);
		  // The listener reads nivel when it is clicked, so it sends the value parsed above, not
		  // the default.
		  btcont.setOnClickListener(new OnClickListener() {
			   public void onClick(View v) {
				   if(mudo==1)misP.play(misonido, 1, 1, 1, 0, 1);
				   Intent i = new Intent();
				   i.setClass(PhotopuzzleActivity.this, PhotopuzzleNivel.class);
				   i.putExtra("level",nivel);
				   i.putExtra("total",totalpantallas);
				   i.putExtra("mudo",mudo);
				   i.putExtra("paginatope",paginatope);
				   startActivity(i);
				   finish();
			   }
		 });

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photopuzzle, menu);
		return true;
	}

	public void onClick(View v) {
		int lanza=0;
		// The click plays before the toggle below, so turning sound off still sounds once, and
		// turning it on is silent: with mudo 1, a speaker tap plays and then sets mudo to 0.
		if(mudo==1)misP.play(misonido, 1, 1, 1, 0, 1);
		switch (v.getId()) {
		case R.id.ivComo:
			lanza=1;
			break;

		case R.id.ivSonido:
			if(mudo==0)mudo=1;
			else mudo=0;
			break;

		
		}
		// The speaker icon is refreshed on every tap of either image, so it always matches mudo.
		int laimagen;
		if(mudo==0) laimagen= this.getResources().getIdentifier("btaltavozno", "drawable","com.caldalin.photopuzzlefree");
		else laimagen= this.getResources().getIdentifier("btaltavoz", "drawable","com.caldalin.photopuzzlefree");
		btaltavoz.setImageResource(laimagen);
		
		if(lanza==1){
			Intent i = new Intent();
			i.setClass(PhotopuzzleActivity.this, PhotopuzzleComo.class);
			i.putExtra("level",nivel);
			i.putExtra("total",totalpantallas);
			i.putExtra("mudo",mudo);
			startActivity(i);
			finish();
		}
		
	}
	
	/**
	 * Exact, case-sensitive match by linear scan; an empty list returns false.
	 */
	private boolean existe(String[] archivos, String archbusca) {
		  for (int f = 0; f < archivos.length; f++)
		     if (archbusca.equals(archivos[f]))
		        return true;
		  return false;
	}
	
	/**
	 * Sets the speaker icon from mudo as read in onCreate, which runs first.
	 */
	protected void onStart(){
		super.onStart();
		int laimagen;
		if(mudo==0) laimagen= this.getResources().getIdentifier("btaltavozno", "drawable","com.caldalin.photopuzzlefree");
		else laimagen= this.getResources().getIdentifier("btaltavoz", "drawable","com.caldalin.photopuzzlefree");
		btaltavoz.setImageResource(laimagen);
	}
	
	@Override
	protected void onStop(){
	   super.onStop();
	   // Finishing here ends the menu whenever another screen covers it or the app goes to the
	   // background.
	   finish();
	}
	
	@Override
	protected void onDestroy(){
	   super.onDestroy();
	   // Frees the click sound pool once the menu is destroyed.
	   misP.release();
	}
	
	private boolean isNull(Object obj){
        return obj == null;
    }
	
	
	@Override
	public void onBackPressed() {
	       finish();
	  }

}
