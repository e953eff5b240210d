#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D s_texture;
// 1 is full colour, 0 is grey.
uniform float greyscale;
varying vec2 v_texCoord;

void main()
{
	vec4 color = texture2D(s_texture, v_texCoord);
	// No blending is enabled, so a sprite shows its shape by dropping its transparent texels.
	if(color.a < 0.5)
		discard;
	float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
	gl_FragColor = vec4(mix(vec3(grey), color.rgb, clamp(greyscale, 0.0, 1.0)), 1.0);
}
