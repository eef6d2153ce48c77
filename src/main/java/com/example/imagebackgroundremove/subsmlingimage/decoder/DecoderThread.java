/*
 * Abstract Thread subclass that adds no members of its own.
 */
package com.example.imagebackgroundremove.subsmlingimage.decoder;

public  abstract class DecoderThread extends Thread {
}
