function explained = principalCA(n)
% Generates n observations, analyses them, prints the principal directions and the share of
% variance each component explains, and returns those percentages as a column.
% The standalone program passes its arguments as text, so n may be a numeric string.
if ischar(n)
  n = str2double(n);
end
if ~isscalar(n) || ~isreal(n) || ~isfinite(n) || n < 2 || n ~= fix(n)
  error('principalCA: n must be a whole number of at least 2');
end
[coeff, ~, latent] = PCACompute(Generate(n));
explained = 100 * latent / sum(latent);
disp('Principal directions (one a column):');
disp(coeff);
disp('Variance explained by each component (%):');
disp(explained');
end
