#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D s_texture;
uniform float greyscale;
varying vec2 v_texCoord;

void main()
{
	vec4 color = texture2D(s_texture, v_texCoord);
	float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
	gl_FragColor = vec4(mix(vec3(grey), color.rgb, clamp(greyscale, 0.0, 1.0)), 1.0);
}
