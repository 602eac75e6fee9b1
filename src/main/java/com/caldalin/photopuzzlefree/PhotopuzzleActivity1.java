/*
 * Runs a 3x3 sliding-tile puzzle for one level. onCreate reads level, total and mudo from the
 * intent, takes the level's starting layout as nine digits from a string array, and draws each
 * cell by building a drawable name from the level and piece number. Piece 9 is the gap: tapping a
 * cell next to it swaps the two, counts a move, plays a slide sound and redraws. The redraw also
 * checks for the solved order and then opens the success screen with the move count. A looping
 * background track follows pause and resume, and all sound is gated by mudo.
 */
package com.caldalin.photopuzzlefree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;

public class PhotopuzzleActivity1 extends Activity implements OnClickListener {
	/**
	 * Cells in row order: img1 is top-left, img3 top-right and img9 bottom-right, matching the
	 * neighbour checks in onClick.
	 */
	ImageView img1,img2,img3,img4,img5,img6,img7,img8,img9;
	
	/**
	 * Drawable name prefix for the level, padded to three digits; for example, level 7 gives
	 * "img007" and level 12 gives "img012".
	 */
	String archivo;
	int nivel,total,mudo;
	/**
	 * Piece number shown in each cell, from 1 to 9, with 9 as the gap; onClick only swaps values,
	 * so each piece appears once if the starting layout is a permutation.
	 */
	int la1,la2,la3,la4,la5,la6,la7,la8,la9;
	int misonido=-1;
	/**
	 * Counts successful swaps; it is sent to the success screen.
	 */
	int movimientos=0;
	/**
	 * 1 while the puzzle accepts taps; set to 0 once solved, which blocks taps and makes cell 9
	 * show the level's "ok" image.
	 */
	int clicable=1;
	SoundPool misP;
	SoundPool sP;
	int miAudioLaser=-1;
	MediaPlayer mediaPlayer;
	
	@Override
	public void onBackPressed() {
		// Back returns to the menu with only the sound flag; level and total are not sent.
		Intent mainIntent = new Intent().setClass(PhotopuzzleActivity1.this, PhotopuzzleActivity.class);
		mainIntent.putExtra("mudo",mudo);
	 	startActivity(mainIntent);
	 	finish();
	 }
	
	 protected void onResume(){
		 super.onResume();
		 // mediaPlayer is created in onCreate, which always runs before the first onResume.
		 if(mudo==1)mediaPlayer.start();
		 
	 }
	 
	 @Override
	 protected void onPause(){
		 super.onPause();
			mediaPlayer.pause();
		 
	 }
	
	
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photopuzzle1);
		Bundle parametros = this.getIntent().getExtras();
		// nivel is used as an index into test_array, so it must be a valid index there; total is
		// only forwarded to later screens.
		nivel=parametros.getInt("level");
		total=parametros.getInt("total");
		mudo=parametros.getInt("mudo");
		
		misP = new SoundPool(3,AudioManager.STREAM_MUSIC,0);
		AssetManager assetManager = getAssets();
		AssetFileDescriptor miAudio = null;
		try {
			miAudio= assetManager.openFd("neo.mp3");
		} catch (IOException e) {
			e.printStackTrace();
		}
		misonido=misP.load(miAudio, 1);
		try {
			miAudio.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		sP = new SoundPool(3,AudioManager.STREAM_MUSIC,0);
		AssetFileDescriptor miAudioLaser0 = null;
		try {
			miAudioLaser0= assetManager.openFd("leire.mp3");
		} catch (IOException e) {
			e.printStackTrace();
		}
		miAudioLaser=sP.load(miAudioLaser0, 1);
		try {
			miAudioLaser0.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String[] pals=this.getResources().getStringArray(R.array.test_array);
		// Character i of the entry is the piece in cell i; for example, "123456798" puts piece 8
		// in cell 9 and the gap in cell 8.
		String orden=pals[nivel];
		la1= Integer.parseInt(orden.substring(0, 1));
		la2= Integer.parseInt(orden.substring(1, 2));
		la3= Integer.parseInt(orden.substring(2, 3));
		la4= Integer.parseInt(orden.substring(3, 4));
		la5= Integer.parseInt(orden.substring(4, 5));
		la6= Integer.parseInt(orden.substring(5, 6));
		la7= Integer.parseInt(orden.substring(6, 7));
		la8= Integer.parseInt(orden.substring(7, 8));
		la9= Integer.parseInt(orden.substring(8, 9));
		
		//id de las imagenes
		if(nivel<10) archivo="img00"+nivel;
		else if(nivel<100) archivo="img0"+nivel;
		else archivo="img"+nivel;
		
		//musica
		String num=""+nivel;
		// The track is chosen by the level's last digit, so level 12 plays "m002" and level 7
		// plays "m007".
		String quecancion="m00"+num.substring(num.length()-1);
		int ncancion= this.getResources().getIdentifier(quecancion, "raw","com.caldalin.photopuzzlefree");
		mediaPlayer=MediaPlayer.create(this,ncancion);
		mediaPlayer.setLooping(true);
		mediaPlayer.setVolume(100,100);
		// The track is created even when muted, so onResume can start it later if mudo is 1.
		if(mudo==1)mediaPlayer.start();
		
		
		img1= findViewById(R.id.ivImg1);
		img2= findViewById(R.id.ivImg2);
		img3= findViewById(R.id.ivImg3);
		img4= findViewById(R.id.ivImg4);
		img5= findViewById(R.id.ivImg5);
		img6= findViewById(R.id.ivImg6);
		img7= findViewById(R.id.ivImg7);
		img8= findViewById(R.id.ivImg8);
		img9= findViewById(R.id.ivImg9);
		
		  Button btsalir= findViewById(R.id.botonsalir);
		  // Quitting returns to the menu and stops the music, keeping the move count nowhere.
		  btsalir.setOnClickListener(new OnClickListener() {
			   public void onClick(View v) {
				   if(mudo==1)misP.play(misonido, 1, 1, 1, 0, 1);
				   Intent i = new Intent();
				   i.setClass(PhotopuzzleActivity1.this, PhotopuzzleActivity.class);
				   i.putExtra("level",nivel);
				   i.putExtra("total",total);
				   i.putExtra("mudo",mudo);
				   startActivity(i);
				   sP.release();
				   misP.release();
				   mediaPlayer.stop();
				   finish();
			   }
		 });

		  Button btseguir= findViewById(R.id.botonseguir);
		  // Goes straight to the success screen with the current move count, without the solved
		  // check in VerImagenes.
		  btseguir.setOnClickListener(new OnClickListener() {
			   public void onClick(View v) {
				   if(mudo==1)misP.play(misonido, 1, 1, 1, 0, 1);
				   Intent i = new Intent();
				   i.setClass(PhotopuzzleActivity1.this,PhotopuzzleOk.class);
				   i.putExtra("level",nivel);
				   i.putExtra("total",total);
				   i.putExtra("mudo",mudo);
				   i.putExtra("movimientos",movimientos);
				   startActivity(i);
				   mediaPlayer.stop();
				   sP.release();
				   misP.release();
				   finish();
			   }
		 });
		
		// All nine cells share onClick, which tells them apart by view id.
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		img6.setOnClickListener(this);
		img7.setOnClickListener(this);
		img8.setOnClickListener(this);
		img9.setOnClickListener(this);
		
		VerImagenes();
	}

	//la pieza 9 es el hueco: la pieza pulsada se mueve si el hueco esta al lado
	public void onClick(View arg0) {
		// Only one cell holds 9, so at most one of a case's checks can match, giving at most one
		// swap per tap. For example, tapping cell 5 with la6 equal to 9 moves la5's piece into
		// la6, sets la5 to 9 and adds one move.
		if(clicable==1){
			switch (arg0.getId()) {
			case R.id.ivImg1:
				  if(la2==9){
					  la2=la1;
					  la1=9;
					  suena();
					  movimientos++;
					  }
				  if(la4==9){
					  la4=la1;
					  la1=9;
					  suena();
					  movimientos++;
					  }
				break;
			case R.id.ivImg2:
				 if(la1==9){
					  la1=la2;
					  la2=9;
					  suena();
					  movimientos++;
					  }
				  if(la3==9){
					  la3=la2;
					  la2=9;
					  suena();
					  movimientos++;
					  }
				  if(la5==9){
					  la5=la2;
					  la2=9;
					  suena();
					  movimientos++;
					  }
				break;
			case R.id.ivImg3:
				 if(la2==9){
					  la2=la3;
					  la3=9;
					  suena();
					  movimientos++;
					  }
				 if(la6==9){
					  la6=la3;
					  la3=9;
					  suena();
					  movimientos++;
					  }
				break;
			case R.id.ivImg4:
				  if(la1==9){
					  la1=la4;
					  la4=9;
					  suena();
					  movimientos++;
					  }
				  if(la5==9){
					  la5=la4;
					  la4=9;
					  suena();
					  movimientos++;
					  }
				  if(la7==9){
					  la7=la4;
					  la4=9;
					  suena();
					  movimientos++;
					  }
				break;
			case R.id.ivImg5:
				 if(la2==9){
					  la2=la5;
					  la5=9;
					  suena();
					  movimientos++;
					  }
				 if(la4==9){
					  la4=la5;
					  la5=9;
					  suena();
					  movimientos++;
					  }
				 if(la6==9){
					  la6=la5;
					  la5=9;
					  suena();
					  movimientos++;
					  }
				 if(la8==9){
					  la8=la5;
					  la5=9;
					  suena();
					  movimientos++;
					  }
				break;
			case R.id.ivImg6:
				 if(la3==9){
					  la3=la6;
					  la6=9;
					  suena();
					  movimientos++;
					  }
				 if(la5==9){
					  la5=la6;
					  la6=9;
					  suena();
					  movimientos++;
					  }
				 if(la9==9){
					  la9=la6;
					  la6=9;
					  suena();
					  movimientos++;
					  }
				break;
			case R.id.ivImg7:
				 if(la4==9){
					  la4=la7;
					  la7=9;
					  suena();
					  movimientos++;
					  }
				 if(la8==9){
					  la8=la7;
					  la7=9;
					  suena();
					  movimientos++;
					  }
				break;
			case R.id.ivImg8:
				 if(la7==9){
					  la7=la8;
					  la8=9;
					  suena();
					  movimientos++;
					  }
				 if(la5==9){
					  la5=la8;
					  la8=9;
					  suena();
					  movimientos++;
					  }
				 if(la9==9){
					  la9=la8;
					  la8=9;
					  suena();
					  movimientos++;
					  }
				break;
			case R.id.ivImg9:
				 if(la6==9){
					  la6=la9;
					  la9=9;
					  suena();
					  movimientos++;
					  }
				 if(la8==9){
					  la8=la9;
					  la9=9;
					  suena();
					  movimientos++;
					  }
				break;
			}
		}
		// Redraws after every tap, even one that moved nothing or came after the puzzle was
		// solved.
		VerImagenes();
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photopuzzle, menu);
		return true;
	}
	
	public void suena(){
		// Plays the slide sound at half volume on both channels, once, at normal rate.
		if(mudo==1)sP.play(miAudioLaser, 0.5F, 0.5F, 1, 0, 1);
	}
	
	/**
	 * Each cell's drawable name is the prefix, a "0", and the piece digit; for level 7, piece 3
	 * gives "img00703".
	 */
	public void VerImagenes(){
		String cual;
		int idimagen;
		//primera
		cual=archivo+"0"+la1;
		idimagen= this.getResources().getIdentifier(cual, "drawable","com.caldalin.photopuzzlefree");
		img1.setImageResource(idimagen);
		//segunda
		cual=archivo+"0"+la2;
		idimagen= this.getResources().getIdentifier(cual, "drawable","com.caldalin.photopuzzlefree");
		img2.setImageResource(idimagen);
		//tercera
		cual=archivo+"0"+la3;
		idimagen= this.getResources().getIdentifier(cual, "drawable","com.caldalin.photopuzzlefree");
		img3.setImageResource(idimagen);
		//cuarta
		cual=archivo+"0"+la4;
		idimagen= this.getResources().getIdentifier(cual, "drawable","com.caldalin.photopuzzlefree");
		img4.setImageResource(idimagen);
		//quinta
		cual=archivo+"0"+la5;
		idimagen= this.getResources().getIdentifier(cual, "drawable","com.caldalin.photopuzzlefree");
		img5.setImageResource(idimagen);
		//sexta
		cual=archivo+"0"+la6;
		idimagen= this.getResources().getIdentifier(cual, "drawable","com.caldalin.photopuzzlefree");
		img6.setImageResource(idimagen);
		//septima
		cual=archivo+"0"+la7;
		idimagen= this.getResources().getIdentifier(cual, "drawable","com.caldalin.photopuzzlefree");
		img7.setImageResource(idimagen);
		//octava
		cual=archivo+"0"+la8;
		idimagen= this.getResources().getIdentifier(cual, "drawable","com.caldalin.photopuzzlefree");
		img8.setImageResource(idimagen);
		//novena
		if(clicable ==1)cual=archivo+"0"+la9;
		if(clicable ==0)cual=archivo+"ok";
		idimagen= this.getResources().getIdentifier(cual, "drawable","com.caldalin.photopuzzlefree");
		img9.setImageResource(idimagen);	
		
		// Only eight cells are compared: if the layout holds each piece once, the ninth cell must
		// then be the gap. VerImagenes also runs at the end of onCreate, so a layout that starts
		// solved ends the level at once. Once solved, a later tap only redraws.
		if(clicable==1&&la1==1&&la2==2&&la3==3&&la4==4&&la5==5&&la6==6&&la7==7&&la8==8){
		  clicable=0;
		  // The music stops before the success screen starts, so the two do not overlap.
		  mediaPlayer.stop();
		  Intent i = new Intent();
		  i.setClass(PhotopuzzleActivity1.this, PhotopuzzleOk.class);
		  i.putExtra("level",nivel);
		  i.putExtra("total",total);
		  i.putExtra("mudo",mudo);
		  i.putExtra("movimientos",movimientos);
		  startActivity(i);
		  sP.release();
		  misP.release();
		  finish();
		}
	}
	
	@Override
	protected void onStop(){
	   super.onStop();
	   // Leaving this screen, even briefly, finishes it, so the level is lost and must be started
	   // again.
	   finish();
	}
	
	@Override
	protected void onDestroy(){
	   super.onDestroy();
	   // The music is stopped only when sound was on, then the player and both sound pools are
	   // released.
	   if(mudo==1)mediaPlayer.stop();
	   mediaPlayer.release();
	   sP.release();
	   misP.release();
	}

}
