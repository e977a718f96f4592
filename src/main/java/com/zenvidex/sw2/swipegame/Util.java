/*
 * Holds the game's state as static fields shared by the service and the control extension, plus a
 * debug logger. The service fills the preference-backed fields and the control reference at
 * start-up, so every reader sees one process-wide copy.
 */
package com.zenvidex.sw2.swipegame;

import android.util.Log;

import java.io.FileOutputStream;
import java.util.Date;

public class Util {

    /**
     * One period per level in milliseconds, read at index LEVEL-1, so the values shrink from 1000
     * to 400 as the level rises from 1 to MAX_NIVEL.
     */
    public static int[] INTERVAL_MOSTRAR_SIMON={1000,850,700,550,400};
    public static long INTERVAL_MOSTRAR_RESULTADOS=800;
    public static int LEVEL=1;
    public static int SERIE=1;
    public static int FLECHA_NUMERO=0;
    public static boolean[] levelBlocked={false,true,true,true,true};
    public static int[] nivel1={1,2,3,1,4,2,1,3,2,3};
    public static int[] nivel2={2,4,1,3,1,4,3,2,3,2};
    public static int[] nivel3={4,2,1,4,2,1,4,1,3,1};
    public static int[] nivel4={2,1,2,1,4,2,1,3,1,3};
    public static int[] nivel5={3,2,4,1,4,1,3,4,2,1};
    public static int MAX_NIVEL=5;
    /**
     * Sized 10, the same length as each nivel sequence.
     */
    public static int[] resultadoUsuario=new int[10];
    public static boolean enSimon=false;
    public static boolean comenzandoNivel=true;
    public static boolean seleccionandoNivel=true;
    public static int seleccionandoNivelNumero=1;
    public static int swipeUsuariNumero=0;
    public static boolean volver=false;
    public static boolean perfecto=false;
    public static long timeEvent=0;
    public static boolean SwipeRunning=false;
    public static SwipeExtensionService SwipeService=null;
    public static SwipeControlExtension control=null;
    
    public static boolean screenOn=true;
    public static boolean screenDim=false;
    public static boolean debugMode=false;

    public static void logDebug(String texto){

        // When debugMode is false nothing is logged, neither to the file nor to logcat.
        if(debugMode){
            FileOutputStream fOut = null;
            try
            {
                fOut = new FileOutputStream( "/sdcard/sw_swipegame.txt", true );

                String fecha = new Date().toLocaleString();
                texto=texto+"\r\n";
                texto=fecha+" "+ texto;

                // Logcat output happens only after the file has opened, so a failed open loses the
                // line in both places; every exception is swallowed.
                Log.d("SwipeGame", texto);
                byte[] buffer = texto.getBytes();
                fOut.write(buffer);
            }
            catch (Exception e)
            {
            }
            finally
            {
                try
                {
                    if (fOut != null) fOut.close();
                }
                catch (Exception e)
                {
                }
            }
        }

    }    
}
