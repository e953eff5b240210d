/*
 * Shared vertex attribute definitions. They stay null until initiate() runs, which create() calls
 * before any state is built.
 */
package com.synetra;

import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;

public class MyVertexAttributes
{
	public static VertexAttribute position, normal, textureCoords, srt, colorTint;
	
	public static void initiate()
	{
		position 		= new VertexAttribute(Usage.Position, 3, "a_position");
		normal 			= new VertexAttribute(Usage.Normal, 3, "a_normal");
		textureCoords 	= new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0");
		srt 			= new VertexAttribute(Usage.Generic, 4, "a_srt");
		colorTint 		= new VertexAttribute(Usage.Generic, 4, "a_colorTint");
	}
}
