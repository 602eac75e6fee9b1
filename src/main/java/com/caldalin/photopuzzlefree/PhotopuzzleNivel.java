package com.caldalin.photopuzzlefree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Level picker showing three levels per page, each with its stored record, and a button only for
 * levels up to the highest reached.
 */
public class PhotopuzzleNivel  extends Activity {
	SoundPool misP;
	int misonido = -1;
	int nivel;
	int mudo;
	int total;
	int pagina;
	int paginatope;
	int valor1; //Pantalla
	int valor2; //Pantalla
	int valor3; //Pantalla
	int valormax; //Valor máximo según el nivel
	/**
	 * The result is never negative for positive M, unlike %, which keeps the sign of n. mod(-1, 3)
	 * is 2 where -1 % 3 is -1.
	 */
	private int mod(int n, int M) {
        return (n % M + M) % M;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extra = this.getIntent().getExtras();
		nivel = extra.getInt("level");
		total = extra.getInt("total");
		mudo = extra.getInt("mudo");
		paginatope = extra.getInt("paginatope");
		pagina = 1;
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
		
		// Pagina correspondiente al nivel
		pagina = (maximonivel() / 3);
		Log.d("TAG", "Maximo nivel:" + maximonivel());
		int maximo = maximonivel();
		if (mod(maximo,3) > 0) { //Si tiene decimales lo aumentamos una pagina
			Log.d("TAG", "Decimales:" + mod(maximo,3));
			Log.d("TAG", "Aumentamos la pagina");
			pagina++;
		}
		// With no level reached yet (no or empty level.txt) the picker opens on page 1.
		if (pagina < 1) { pagina = 1; }
		Log.d("TAG", "Pagina a mostrar:" + pagina);
		// Fin calcular la pagina
		//Viendo la pagina de nuestro nivel
		ver_pagina(pagina);
	}
	
//FUNCION MAXIMO NIVEL 	
	public int maximonivel() {
			String todo = "";  //el contenido del archivo
//Primero comprobaremos si exite	la funcion que busca en fichero
		String ficheros[] = fileList();
		if (existe(ficheros, "level.txt"))
		try { 
			//Abrir el archivo usando la clase InputStreamReader 
			InputStreamReader archivo = new InputStreamReader( 	openFileInput("level.txt")); 
		
			//El objeto BufferedReader utiliza el objeto archivo creado anteriormente para leer todo el texto 
			BufferedReader br = new BufferedReader(archivo);
        
			String linea = br.readLine();
        
			while(linea!=null)
			{
      			todo = linea; 
      			linea = br.readLine();
   			} 
			br.close(); 
			archivo.close(); 
		} catch (IOException e) {} 
		if (todo.equals("")) { todo = "0"; }
		return Integer.parseInt(todo);		
 	}
//FIN FUNCION MAXIMO NIVEL 
	
	
//FUNCION EXISTE	
	private boolean existe(String[] ficheros, String archbusca) {
	int f;
	for (f = 0; f < ficheros.length; f++) {
		if (archbusca.equals(ficheros[f])) return true;
	}
	return false;
	}
//FUNCION EXISTE
	
	public void ver_pagina(int pag) {
		// Pages 1 to 7 each have their own layout. setContentView must come before the
		// findViewById calls below. It replaces the whole view tree, so every view is fetched and
		// every listener attached again on each page change.
		if (pag == 1) { setContentView(R.layout.activity_nivel1); }
		if (pag == 2) { setContentView(R.layout.activity_nivel2); }
		if (pag == 3) { setContentView(R.layout.activity_nivel3); }
		if (pag == 4) { setContentView(R.layout.activity_nivel4); }
		if (pag == 5) { setContentView(R.layout.activity_nivel5); }
		if (pag == 6) { setContentView(R.layout.activity_nivel6); }
		if (pag == 7) { setContentView(R.layout.activity_nivel7); }
		
		 ImageView btgo1   = this.findViewById(R.id.ivBtlevel1);
		 
		 //Declaramos el valor correspondiente en la pantalla
		 valor1 = (pagina*3)-2;
		 valor2 = (pagina*3)-1;
		 valor3 = (pagina*3);
		 //Fin declarar
		 
		 // Si el valor maximo de niveles es mayor que el total de niveles, asignamos el total
		  valormax = maximonivel();
		 // Clamped to total so no button shows for a level past the last one, even if level.txt
		 // holds a higher number.
		 if (valormax > total) {
			 valormax = total;
		 }
		 
		    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/animeace_i.ttf"); 
			TextView txt1 = findViewById(R.id.ivTexto1);
			txt1.setTypeface(tf);
			txt1.setTextSize(15F);
			
			   //Solo avisa si existe el primer registro
			   // Aquí empieza
				String ficheros[] = fileList();
				// Each level's record is kept in a file named after its number, such as "4.txt".
				// Its last line is shown as the move count.
				if (existe(ficheros, valor1+".txt"))
				try { 
					//Abrir el archivo usando la clase InputStreamReader 
				InputStreamReader archivo = new InputStreamReader( 	openFileInput(valor1+".txt")); 
					//El objeto BufferedReader utiliza el objeto archivo creado anteriormente para leer todo el texto 
		     		BufferedReader br = new BufferedReader(archivo); 
		        
					String linea = br.readLine(); 
		        
					String todo = ""; 
		        
					while(linea!=null) 
					{ 
				// El contenido del archivo se guarda en la variable String llamada todo
				todo = linea;
				linea = br.readLine(); 
				} 
		        br.close(); 
		        txt1.setText("Level " + valor1 + "\nRecord:\n" + todo + " Moves");
				} catch (IOException e) { 
					txt1.setText("Error accesing record");  
				} else{ 
	    			// A slot past total, on the last page, is left blank.
	    			if ((valor1) > total) {
	    				txt1.setText("");
	    			} else {
	    				txt1.setText("Level " + valor1 + "\nNo record:\n");
	    			}
	  			  }
//FIN PRIMER REGISTRO
//Aquí empieza
 		TextView txt2 = findViewById(R.id.ivTexto2);
		txt2.setTypeface(tf);
		txt2.setTextSize(15F);
		
		   //Solo avisa si existe el segundo registro
		   // Aquí empieza
			String ficheros2[] = fileList();
			if (existe(ficheros2, valor2+".txt"))
			try { 
				//Abrir el archivo usando la clase InputStreamReader 
			InputStreamReader archivo2 = new InputStreamReader( 	openFileInput(valor2+".txt")); 
				//El objeto BufferedReader utiliza el objeto archivo creado anteriormente para leer todo el texto 
	     		BufferedReader br2 = new BufferedReader(archivo2); 
	        
				String linea2 = br2.readLine(); 
	        
				String todo2 = ""; 
	        
				while(linea2!=null) 
				{ 
			// El contenido del archivo se guarda en la variable String llamada todo
			todo2 = linea2;
			linea2 = br2.readLine(); 
			} 
	        br2.close(); 
	        txt2.setText("Level " + valor2 + "\nRecord:\n" + todo2 + " Moves");
			} catch (IOException e) { 
				txt2.setText("Error accesing record");  
			} else{ 
    			if ((valor2) > total) {
    				txt2.setText("");
    			} else {
    				txt2.setText("Level " + valor2 + "\nNo record:\n");
    			}
  			  }
//FIN SEGUNDO REGISTRO			
//Aquí empieza
 		TextView txt3 = findViewById(R.id.ivTexto3);
		txt3.setTypeface(tf);
		txt3.setTextSize(15F);
		
		   //Solo avisa si existe el tercer registro
		   // Aquí empieza
			String ficheros3[] = fileList();
			if (existe(ficheros3, valor3+".txt"))
			try { 
				//Abrir el archivo usando la clase InputStreamReader 
			InputStreamReader archivo3 = new InputStreamReader( 	openFileInput(valor3+".txt")); 
				//El objeto BufferedReader utiliza el objeto archivo creado anteriormente para leer todo el texto 
	     		BufferedReader br3 = new BufferedReader(archivo3); 
	        
				String linea3 = br3.readLine(); 
	        
				String todo3 = ""; 
	        
				while(linea3!=null) 
				{ 
			// El contenido del archivo se guarda en la variable String llamada todo
			todo3 = linea3;
			linea3 = br3.readLine(); 
			} 
	        br3.close(); 
	        txt3.setText("Level " + valor3 + "\nRecord:\n" + todo3 + " Moves");
			} catch (IOException e) { 
				txt3.setText("Error accesing record");  
			} else{ 
    			if ((valor3) > total) {
    				txt3.setText("");
    			} else {
    				txt3.setText("Level " + valor3 + "\nNo record:\n");
    			}
  			  }
//FIN TERCER REGISTRO	
		 
		 
		 //Notificamos según el nivel actual del jugador si el botón está deshabilitado o no
		 if (valor1 > valormax) {
			 //Ponemos invisible
			 btgo1.setVisibility(View.INVISIBLE);
		 } else {
			 //Ponemos visible
			 btgo1.setVisibility(View.VISIBLE);
		 }
		// Evento onclick btgo1
		btgo1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mudo == 1) { misP.play(misonido, 1.0F, 1.0F,
						1, 0, 1);
				}
					// valor1 is read when the button is tapped, so it names the level of the page
					// shown at that moment.
					Intent ventana2 = new Intent();
					ventana2.setClass(PhotopuzzleNivel.this, PhotopuzzlePrevio1.class);
					ventana2.putExtra("level", valor1);
					ventana2.putExtra("total", total);
					ventana2.putExtra("mudo", mudo);
					startActivity(ventana2);
					finish(); // Destruye.
			}
		});
		// Fin evento onclick btgo1
		 //Notificamos según el nivel actual del jugador si el botón está deshabilitado o no
		 ImageView btgo2   = this.findViewById(R.id.ivBtlevel2);
		 // As for btgo1 above, a level button shows only when its level is at or below valormax.
		 if (valor2 > valormax) {
			 //Ponemos invisible
			 btgo2.setVisibility(View.INVISIBLE);
		 } else {
			 //Ponemos visible
			 btgo2.setVisibility(View.VISIBLE);
		 }
		
		// Evento onclick btgo2
		btgo2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mudo == 1) { misP.play(misonido, 1.0F, 1.0F,
						1, 0, 1);
				}
					Intent ventana2 = new Intent();
					ventana2.setClass(PhotopuzzleNivel.this, PhotopuzzlePrevio1.class);
					ventana2.putExtra("level", valor2);
					ventana2.putExtra("total", total);
					ventana2.putExtra("mudo", mudo);
					startActivity(ventana2);
					finish(); // Destruye.
			}
		});
		// Fin evento onclick btgo2
		 //Notificamos según el nivel actual del jugador si el botón está deshabilitado o no
		 ImageView btgo3   = this.findViewById(R.id.ivBtlevel3);
		 if (valor3 > valormax) {
			 //Ponemos invisible
			 btgo3.setVisibility(View.INVISIBLE);
		 } else {
			 //Ponemos visible
			 btgo3.setVisibility(View.VISIBLE);
		 }
		
		// Evento onclick btgo3
		btgo3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mudo == 1) { misP.play(misonido, 1.0F, 1.0F,
						1, 0, 1);
				}
					Intent ventana3 = new Intent();
					ventana3.setClass(PhotopuzzleNivel.this, PhotopuzzlePrevio1.class);
					ventana3.putExtra("level", valor3);
					ventana3.putExtra("total", total);
					ventana3.putExtra("mudo", mudo);
					startActivity(ventana3);
					finish(); // Destruye.
			}
		});
		// Fin evento onclick btgo3
		
		// Evento onclick btsale
		ImageView btsale = findViewById(R.id.ivBtsalir);	
		btsale.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mudo == 1) { misP.play(misonido, 1.0F, 1.0F,
						1, 0, 1);
				}
				Intent ventana4 = new Intent()
				.setClass(PhotopuzzleNivel.this, PhotopuzzleActivity.class);
				ventana4.putExtra("mudo", mudo);
				startActivity(ventana4);
				finish(); // Destruye.
				
			}
		});
		
		// Evento onclick btAdelante
		ImageView btadelante = findViewById(R.id.ivBtadelante);	
		// Forward is hidden on page paginatope. The click guard below also keeps pagina from going
		// past it.
		if (pag == paginatope) {
			//Ponemos invisible
			btadelante.setVisibility(View.INVISIBLE);
		} else {
			//Ponemos visible
			btadelante.setVisibility(View.VISIBLE);
		}
		btadelante.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mudo == 1) { misP.play(misonido, 1.0F, 1.0F,
						1, 0, 1);
				}
				if (pagina<paginatope) {
				pagina++;
				}
				ver_pagina(pagina);
				
			}
		});
		// Evento onclick btAtras
		ImageView btatras = findViewById(R.id.ivBtatras);	
		if (pag == 1) {
			//Ponemos invisible
			btatras.setVisibility(View.INVISIBLE);
		} else {
			//Ponemos visible
			btatras.setVisibility(View.VISIBLE);
		}
		btatras.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mudo == 1) { misP.play(misonido, 1.0F, 1.0F,
						1, 0, 1);
				}
				// This button never takes pagina below 1, which matches the back button being
				// hidden on page 1.
				if (pagina > 1) {
				pagina--;
				}
				ver_pagina(pagina);
				
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		misP.release();
	}
	
	@Override
    public void onBackPressed() {
		Intent ventana4 = new Intent()
		.setClass(this, PhotopuzzleActivity.class);
		ventana4.putExtra("mudo", mudo);
		startActivity(ventana4);
		finish(); // Destruye.
    }
}
