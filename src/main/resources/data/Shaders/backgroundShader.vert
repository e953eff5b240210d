attribute vec4 a_position;
attribute vec2 a_texCoord0;
varying vec2 v_texCoord;

void main()
{
	// The picture's first row is its top, while the quad's v = 0 is at the bottom of the screen.
	v_texCoord = vec2(a_texCoord0.x, 1.0 - a_texCoord0.y);
	gl_Position = a_position;
}
