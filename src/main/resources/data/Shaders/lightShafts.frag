#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D s_texture;
varying vec2 v_texCoord;

// The light stands above the top right of the view; the scene is smeared toward it.
const vec2 lightPoint = vec2(0.8, 1.2);
const int samples = 16;

void main()
{
	vec2 step = (lightPoint - v_texCoord) / float(samples) * 0.5;
	vec2 coord = v_texCoord;
	vec3 sum = vec3(0.0);
	for(int i = 0; i < samples; i++)
	{
		sum += texture2D(s_texture, coord).rgb;
		coord += step;
	}
	gl_FragColor = vec4(sum / float(samples), 1.0);
}
