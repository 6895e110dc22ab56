function X = Generate(n)
% n observations of three correlated variables: one random common factor times fixed
% loadings, plus smaller independent noise, so that the first component dominates.
X = randn(n, 1) * [3 2 1] + 0.5 * randn(n, 3);
end
