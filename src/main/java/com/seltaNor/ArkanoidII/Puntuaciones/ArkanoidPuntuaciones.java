/*
 * Keeps game scores in a SQLite table named puntuaciones and reads them back. The SQLiteOpenHelper
 * base opens the database and calls onCreate to build the table the first time the database is
 * opened. Every other method gets a readable or writable handle and runs one statement. Rows go in
 * through insertaPuntuacion, are trimmed by borraPuntuacionesmenoresoigual, and come back as Par
 * objects, highest score first, from leePuntuaciones.
 */
package com.seltaNor.ArkanoidII.Puntuaciones;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

// Extend SQLiteOpenHelper class the create/open/upgrade
public class ArkanoidPuntuaciones extends SQLiteOpenHelper {
	  
private static final String DATABASE_NAME="Haroko_Arka";  // create database name
private static final int DATABASE_VERSION=1;

	public ArkanoidPuntuaciones(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		    			
		// The database name and version come from the constants, not from the arguments.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);  // take care of creation/upgrade of db at constructor
	}
	
	// UserData variables
	public class Par{
		
		/**
		 * One score row, built from a query row in leePuntuaciones; as a non-static inner class,
		 * each instance needs an enclosing ArkanoidPuntuaciones.
		 */
		public String nivel;
		public long puntos;
		public int velocidad;
		
		Par(String nivel,long puntos,int velocidad){
			
			this.nivel=nivel;
			this.puntos=puntos;
			this.velocidad=velocidad;
			
		}
	}
			
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
				
	}
		
	@Override       // crea la tabla de puntuaciones
    public void onCreate(SQLiteDatabase db) {
		
			// insertaPuntuacion's positional VALUES and imprime's index reads both rely on this
			// column order: _id, nivel, puntos, velocidad.
			db.execSQL("CREATE TABLE puntuaciones (_id INTEGER PRIMARY KEY AUTOINCREMENT,  nivel TEXT,puntos INTEGER,velocidad INTEGER" +
					   ")");
											
	}

							
	public void borraPuntuacionesmenoresoigual(long puntos)
	{
       SQLiteDatabase db = this.getWritableDatabase();
       // Removes every row with puntos at or below the argument: with 500, rows scoring 500 or
       // less go and rows scoring 501 or more stay.
       db.execSQL("DELETE from puntuaciones WHERE puntos <="+puntos);   // borra las puntuaciones peores que el mínimo deseado
	}
	
	
	public void execW(String instruccion)
	{
       SQLiteDatabase db = this.getWritableDatabase();
       db.execSQL(instruccion);
	}
	

	
	
	// Obtiene la puntuación máxima 
	public Integer getMaxPuntos(){
		
	
    	SQLiteDatabase db = this.getReadableDatabase();
        // MAX yields a single one-column row, read at index 0; maxp keeps 0 if the cursor has no
        // row.
        Cursor cursor = db.rawQuery("SELECT  MAX(puntos) from puntuaciones", new String[]{});
        Integer maxp=0;
        if (cursor.moveToFirst()) {
        	maxp=cursor.getInt(0);  // solo hay una columna
        }
        cursor.close();
        return maxp;		
	}
	
	
	// Obtiene el número de filas de la BD
	public int getFilastotal(){
		

    	SQLiteDatabase db = this.getReadableDatabase();
        // Counts by fetching every row and reading the cursor's count.
        Cursor cursor = db.rawQuery("SELECT  * from puntuaciones",new String[]{});
        int filas=cursor.getCount()	;
        cursor.close();
        return filas;			
	}
	
		
		
	//INSERTA UNA PUNTUACIÓN 
	public void insertaPuntuacion(String name,long puntos,int velocidad)
	{
		String par[]={name};
		// A score of 0 or less is logged and dropped, so no such row is written here.
		if(puntos<=0){
									
			Log.i("ArkanoidPuntuaciones", "Intento de inserción con puntos<=0");
			return;
		}
		
		// nivel is bound through the ? from par, while puntos and velocidad are written into the
		// text; null for _id lets AUTOINCREMENT assign the key.
		String sql="INSERT INTO puntuaciones VALUES (null,?,"+puntos+","+velocidad+")";
       SQLiteDatabase db = this.getWritableDatabase();
       db.execSQL(sql,par);
      
	}
	
	
	public List<Par>leePuntuaciones(){
		  
		List<Par> mylist=new ArrayList<Par>();  
	    String par[]={};
	
		SQLiteDatabase db = this.getReadableDatabase();
        // Sorted by puntos descending and read by column name; an empty table gives an empty list.
        Cursor cursor = db.rawQuery("SELECT nivel,puntos,velocidad from puntuaciones ORDER BY puntos DESC",par);
        
        while (cursor.moveToNext()) {                      
           mylist.add(new Par(cursor.getString(cursor.getColumnIndex("nivel")),cursor.getLong(cursor.getColumnIndex("puntos")),cursor.getInt(cursor.getColumnIndex("velocidad"))));
        }
        cursor.close();
        return mylist;
	}
	
	
	
	public void imprime()
	{
		  
	    String par[]={};
	
		SQLiteDatabase db = this.getReadableDatabase();
        // Sorted ascending, the reverse of leePuntuaciones; indices 0 to 3 follow the onCreate
        // column order.
        Cursor cursor = db.rawQuery("SELECT * from puntuaciones order by puntos",par);
        
        while (cursor.moveToNext()) {                      
          System.out.print(" id ");System.out.print(cursor.getInt(0));System.out.print(", "); System.out.print(cursor.getString(1));System.out.print(" : ");System.out.print(cursor.getLong(2));System.out.print(" : ");System.out.print(cursor.getInt(3));System.out.println();
        }
        cursor.close();
          
	}
		
	
	
	
	
}
