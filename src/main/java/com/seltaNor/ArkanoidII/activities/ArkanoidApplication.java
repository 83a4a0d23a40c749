/*
 * Holds app-wide state in static fields set in onCreate: preferences, resources, the application
 * context and two fonts. The static getters read those fields, so they depend on onCreate having
 * run. The level pack and the score database are created on first request, and the same object is
 * returned afterward. Most getters turn stored preference strings into numbers the game uses.
 */
package com.seltaNor.ArkanoidII.activities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.seltaNor.ArkanoidII.LevelPack;
import com.seltaNor.ArkanoidII.Puntuaciones.ArkanoidPuntuaciones;

public class ArkanoidApplication extends Application {

	  public static SharedPreferences prefs;
	  public static Resources res;
	 
	  private static LevelPack levelPack;
	  private static ArkanoidPuntuaciones  puntuaciones;
  
      public static Typeface tf;  // para cambiar tipografía
      public static Typeface tf2;
           
      private static Context ctx;
     
	  
	  @Override
	  public void onCreate() {
	    super.onCreate();

	    prefs = getSharedPreferences("com.seltaNor.ArkanoidII_preferences", MODE_PRIVATE);
	    res = getResources();
	    ctx=getApplicationContext();
        
	    
        // Both fonts load in one try, so a failure on the first skips the second; a failed field
        // stays null and the trace is printed.
        try{
        	   tf= Typeface.createFromAsset(ctx.getAssets(), "fonts/Egotrip_f.ttf");
        	   tf2= Typeface.createFromAsset(ctx.getAssets(), "fonts/orbitron-medium.otf");
        	  
           }
           catch(Exception e)
           {
           e.printStackTrace();
           }
	         
	  }
	  
	  public static LevelPack getLevelPackInstance(int dificultad)
	  {
		   // Built once from ctx and 0; later calls return that same LevelPack.
		   if(levelPack==null){
		   levelPack= new LevelPack(ctx,0);
		   	}	
	  return levelPack;
	  }

	  
	  public static Context getContext() {
		    return ctx;
		}
		
	  
	  public static ArkanoidPuntuaciones getPuntuacionInstance()
	  {
		  // Created lazily with the application context and shared by all callers.
		  if(puntuaciones==null)
			  puntuaciones=new ArkanoidPuntuaciones(ctx,"Haroko_Arka",null,1); 
		  return puntuaciones;
	  }
	  	  
	  public static int getNivelAlcanzado(){
		  
		  return prefs.getInt("alcanzado",1);
	  }
	    	  
	  
	  public static boolean getPrefsMusicafromPrefs(){
   	   
   	   return prefs.getBoolean("musica",true);
      }
   
      public static boolean getPrefsSonidosfromPrefs(){
      	   
      	   return prefs.getBoolean("sonido",true);
         }
           
      
      public static void resetprefsNiveles(){
      	   
      	   SharedPreferences.Editor editor = prefs.edit();
      	   editor.putInt("alcanzado", 1);
      	   // commit writes synchronously, resetting the reached level to 1, the same value
      	   // getNivelAlcanzado returns when none is stored.
      	   editor.commit();   
          }
      
      
      public static int getAlturaNavefromPrefs(){
       	   
	  	   // principiante=9; intermedio=7; avanzado=5; maestro=4;
    	   
    	   int res=5; // por defecto
    	   // The preference is a numeric string: "0" gives 9, "1" gives 7, "2" (the default) gives
    	   // 5, "3" gives 4, and any other number falls back to 5. A non-numeric value makes
    	   // Integer.valueOf throw.
    	   int nivel=Integer.valueOf(prefs.getString("altura","2"));
    	   switch(nivel){
    	   
    	   case 0:res=9;break;
    	   case 1:res=7;break;
    	   case 2:res=5;break;
    	   case 3:res=4;break;
    	   }
     	  
     	   return res;
        }
       
     
      public static int getDisparofromPrefs(){
       	   
    	   int res=0;
     	   // "1" gives 1; "0" and any other number give 0.
     	   int nivel=Integer.valueOf(prefs.getString("disp","0"));
     	   switch(nivel){
     	   
     	   case 0:res=0;break;
     	   case 1:res=1;break;
     	   }
     	  
     	   return res;
         }
      
     
      public static boolean getvibracionfromPrefs(){
       	          	   
     	   return prefs.getBoolean("vibracion",true);
        }
      
      public static boolean getfondonegrofromPrefs(){
        	 
        return prefs.getBoolean("fondo",false);
      }
   
            
      public static int getvelocidadfromPrefs(){
    	   
    	   int res=80; // por defecto
    	   // "0" gives 115, "1" (the default) gives 80, "2" gives 60; any other number keeps 80.
    	   int nivel=Integer.valueOf(prefs.getString("velocidad","1"));
    	   switch(nivel){
    	   
    	   case 0:res=115;break;
    	   case 1:res=80;break;
    	   case 2:res=60;break;
    	   }
     	  
     	   return res;
        }
     
}
