/*
 * Shows the level-complete screen. It reads the level, total and move count from the intent extras
 * and plays a short tune when mudo is 1. It updates two private files: level.txt, which holds the
 * next level reached, and a per-level file, which holds the lowest move count. It then shows the
 * level's photo with the move count and either a new-record line or the stored record. CONTINUE
 * sends the next level to Photopuzzlepropaganda and Back returns to PhotopuzzleActivity; both
 * finish this screen.
 */
package com.caldalin.photopuzzlefree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class PhotopuzzleOk extends Activity{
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
		setContentView(R.layout.activity_ok);
        Bundle bundle = getIntent().getExtras();//recibo datos de paquete
        total=bundle.getInt("total");
        movimientos=bundle.getInt("movimientos");
        mudo=bundle.getInt("mudo");
        
        // The tune is looked up by name at run time, so it must exist as a raw resource named ok.
        int ncancion=getResources().getIdentifier("ok","raw","com.caldalin.photopuzzlefree");
		mediaPlayer = MediaPlayer.create(this, ncancion);
		mediaPlayer.setLooping(false);
		mediaPlayer.setVolume(100,100);
		if (mudo==1) mediaPlayer.start();
		// The pool holds the neo.mp3 click from assets, which CONTINUE plays when mudo is 1; its
		// id is kept in misonido.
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
        nivel = bundle.getInt("level");
		// Builds a three-digit drawable name: level 7 gives foto007, 42 gives foto042 and 123
		// gives foto123.
		if (nivel<10)
			lafoto="foto00"+nivel;
		else
			if (nivel<100)
    			lafoto="foto0"+nivel;
    		else
    			lafoto="foto"+nivel;
		//cargo el nivel maximo en un txt
		String[] archivos=fileList();
		// Each read loop keeps only the file's last line. Without level.txt, niveltot stays 0, so
		// the file is always written.
		String todo="0";
		int niveltot=0;
		if (existe(archivos,"level.txt"))
		{
			try
			{
				InputStreamReader archivo=new InputStreamReader(openFileInput("level.txt"));
				BufferedReader br= new BufferedReader(archivo);
				String linea=br.readLine();
				while (linea!=null)
				{
					todo=linea;
					linea=br.readLine();
				}
				br.close();
				archivo.close();
				niveltot=Integer.parseInt(todo);
			}
					catch (IOException e) {
						
					}
		}
		// The stored level only moves forward. With level.txt at 5 and nivel 5, it becomes 6,
		// while a stored 8 is left alone when level 5 is replayed. A level above total stores
		// total+1.
		if (niveltot<=nivel)
		{
			try
			{
				OutputStreamWriter archivo=new OutputStreamWriter(openFileOutput("level.txt",Context.MODE_PRIVATE));
				if (nivel>total)
					archivo.write(""+(total+1));
				else
					archivo.write(""+(nivel+1));
				archivo.flush();
				archivo.close();
			}
			catch (IOException e) {
   			}			
		}
		// 99999 stands for no record yet, so any real move count below it is saved as the first
		// record.
		record=99999;
		archivos=fileList();
		if (existe(archivos,nivel+".txt"))
		{
			try
			{
				InputStreamReader archivo=new InputStreamReader(openFileInput(nivel+".txt"));
				BufferedReader br= new BufferedReader(archivo);
				String linea=br.readLine();
				// An empty record file leaves todo at "99999", which counts as no record.
				todo="99999";
				while (linea!=null)
				{
					todo=linea;
					linea=br.readLine();
				}
				br.close();
				archivo.close();
				record=Integer.parseInt(todo);
			}
					catch (IOException e) {
						
					}
		}
		// Only a strictly lower count replaces the record; a tie shows the old record instead.
		if (movimientos<record)
		{
			frase=" MOVES!!!\nNEW RECORD!!!";
			try
			{
				OutputStreamWriter archivo=new OutputStreamWriter(openFileOutput(nivel+".txt",Context.MODE_PRIVATE));
				archivo.write(""+movimientos);
				archivo.flush();
				archivo.close();
			}
			catch (IOException e) {
   			}
		}
		else
			frase=" MOVES.\nRECORD is "+record;
		
		ImageView img1 = findViewById(R.id.ivFoto);//busco el objeto
		// The photo is found by the name built from the level, so every level needs a matching
		// drawable.
		int idimagen=getResources().getIdentifier(lafoto,"drawable","com.caldalin.photopuzzlefree");
		img1.setImageResource(idimagen);
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/animeace_i.ttf");
		Button bt = findViewById(R.id.btcontinue);
		bt.setText("CONTINUE");
		bt.setTypeface(tf);
		bt.setTextSize(25F);
		TextView t= findViewById(R.id.textView1);
		t.setText(""+movimientos+frase);
		t.setTypeface(tf);
		t.setTextSize(25F);
		bt.setOnClickListener(new View.OnClickListener() {//Escucha del btn CONTINUE
                public void onClick (View view) {
                	if (mudo==1) misP.play(misonido, 1, 1, 1, 0, 1); 
                	Intent intent =new Intent();
                	intent.setClass(PhotopuzzleOk.this, Photopuzzlepropaganda.class);//cambio a otro Activity
                    // After the last level, play wraps to level 1; with total 50, finishing level
                    // 50 sends level 1.
                    if (nivel>=total)
                        nivel=1;
                    else
                        nivel=nivel+1;
                	Log.i("info", "LLEGUE");
                	Log.i("info", "LLEGUE");
                	Log.i("info", "LLEGUE");
                	Log.i("info", "LLEGUE");
                	Log.i("info", "LLEGUE");
                	Log.i("info", "LLEGUE");
                	Log.i("info", "pasando nivel"+nivel);
                	intent.putExtra("level", nivel);
                	intent.putExtra("total", total);
                	intent.putExtra("mudo",mudo);
					startActivity(intent);
					misP.release();
					finish();
                }
        }); 			
	}

    protected void onResume() {
        super.onResume();
    }

    /**
     * Linear search of fileList() for an exact name, so that openFileInput is only called on files
     * that exist.
     */
    private boolean existe(String[] archivos, String archbusca) { 
	      for (int f=0;f<archivos.length;f++)
	         if (archbusca.equals(archivos[f]))
	        	 return true;	          
	         return false;      
	}

    /**
     * Leaving the screen ends it, so returning to the app does not show this result again.
     */
    protected void onStop() {
        super.onStop();
        finish();
    }
    
    /**
     * Frees the tune player and click pool created in onCreate.
     */
    protected void onDestroy ()
    {
    	super.onDestroy();
    	mediaPlayer.release();
    	misP.release();
    }
    /**
     * Back goes to PhotopuzzleActivity carrying only mudo, so the level and total are dropped.
     */
    public void onBackPressed(){//cuando aprietan el boton back del dispositivo
		Intent mainIntent = new Intent().setClass(PhotopuzzleOk.this, PhotopuzzleActivity.class);
		mainIntent.putExtra("mudo",mudo);
		startActivity(mainIntent);
        finish();
	}

}
