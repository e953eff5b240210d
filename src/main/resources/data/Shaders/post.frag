#ifdef GL_ES
precision mediump float;
#endif
// s_texture holds the light shafts, s_texture2 the scene.
uniform sampler2D s_texture;
uniform sampler2D s_texture2;
uniform float u_switchFlash;
varying vec2 v_texCoord;

void main()
{
	vec3 scene = texture2D(s_texture2, v_texCoord).rgb;
	vec3 shafts = texture2D(s_texture, v_texCoord).rgb;
	gl_FragColor = vec4(scene * 0.85 + shafts * 0.25 + vec3(u_switchFlash), 1.0);
}
